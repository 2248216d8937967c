package network.mapi.model

/** A request to the mobile API, as its details and executor name it; they read none of its parts. */
interface MapiRequest
