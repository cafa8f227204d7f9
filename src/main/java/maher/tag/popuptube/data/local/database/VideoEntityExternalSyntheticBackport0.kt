package maher.tag.popuptube.data.local.database

/**
 * Declares no members or constructor parameters and holds no state.
 */
class VideoEntityExternalSyntheticBackport0
