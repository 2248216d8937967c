package app.bottomsheet.config

/** Presents the quick pay screens in a sheet (BottomSheetController). */
interface BottomSheetScreenPresenter
