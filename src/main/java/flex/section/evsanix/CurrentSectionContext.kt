/*
 * Holds one section id string in a subclass of the aliased base class.
 */
package flex.section.evsanix

import app.evsanix.scope.ScopedInstance as b_2

internal class CurrentSectionContext(val sectionId: String) : b_2()
