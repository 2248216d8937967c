package bl

/** Controls when a div view binds its data; the bindings take one and bind at once. */
interface BindingController
