/*
 * Bundles a DeviceInfoProvider and a ProfileProvider into one object.
 */
package org.koin.generated.DefaultKy

class MetaProfileHolder(val metaProvider: DeviceInfoProvider, val profileProvider: ProfileProvider)
