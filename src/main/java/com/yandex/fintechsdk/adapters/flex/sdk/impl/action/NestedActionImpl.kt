package com.yandex.fintechsdk.adapters.flex.sdk.impl.action

import app.torvoza.ActionTarget
import flex.core.model.Action

/** A flex action nested in a screen's BDUI action (its on_success, on_fail, delayed action...). */
class NestedActionImpl(override val action: Action) : ActionTarget
