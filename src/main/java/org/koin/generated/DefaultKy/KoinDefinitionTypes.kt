package org.koin.generated.DefaultKy

import androidx.lifecycle.ViewModelStoreOwner

// The types that the SDK's Koin definitions name and that are found nowhere else (ResolveDefinition,
// SessionProvider, ViewModelClassProvider, DependencyPair, ViewModelInitializer). They are bare: no
// caller reads a member of them. None is registered with SidSdkInitializer, so looking one up fails
// as it does for any type that is not registered.
interface StorageProvider

interface AuthSess

interface SdkComponent

interface PrimaryComponent

interface SecondaryComponent

interface ViewModelHost

/** The store owner whose store keeps the SDK's view model. */
class ViewModelStoreOwnerHolder(val owner: ViewModelStoreOwner)
