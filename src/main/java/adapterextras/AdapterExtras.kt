package adapterextras

import app.diff.DefaultModelDiffer

/** A list adapter's extras: the differ of items whose adapter has none. */
class AdapterExtras(val defaultDiffer: DefaultModelDiffer = DefaultModelDiffer())
