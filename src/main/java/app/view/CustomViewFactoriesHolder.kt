package app.view

import app.dalsania.custom.CustomViewFactory

/**
 * Holds a set of factories while also being a CustomViewFactory itself.
 */
class CustomViewFactoriesHolder(val customViewFactories: Set<CustomViewFactory>) :
    CustomViewFactory
