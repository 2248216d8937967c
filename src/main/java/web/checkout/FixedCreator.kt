package web.checkout

/** An event of the checkout page (a url it loads): what its screen's intents take. */
interface FixedCreator
