/*
 * Update passed to a ScaffoldController: the scaffold with its query, shared data, opaque context,
 * epoch and refreshing flag.
 */
package flex.engine.ui.scaffold

import flex.core.model.OpaqueData
import flex.core.model.Scaffold
import flex.core.model.SharedData
import flex.core.query.DocumentQuery

class ScaffoldUpdate(
  val epoch: Int,
  val query: DocumentQuery,
  val scaffold: Scaffold,
  val shared: SharedData,
  val context: OpaqueData,
  val refreshing: Boolean
)
