package app.sticky

import sticky.StickyViewController

/** What a sticky host (StickyDelegateAware) saves and restores its sticky state through. */
interface InstanceStateDelegate

/** The sticky controller whose visible range the host saves, and which it refreshes on restore. */
class StickyStateDelegate(val controller: StickyViewController) : InstanceStateDelegate
