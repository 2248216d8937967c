package app.usecase

/** The app upgrade split that `UpgradeActionHandler` is given; the handler reports it unavailable and calls none of it. */
interface UpgradeSplitUsecase
