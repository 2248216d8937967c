package streamparser

import flex.core.action.remote.response.RemoteActionResponse
import response.ResponseParser

/** A remote action's response parser: a failure is a response too. */
typealias ResponseStreamParser = ResponseParser<RemoteActionResponse>
