/*
 * Pairs an optional numeric error code with an optional message.
 */
package maher.tag.popuptube.data.remote.model

data class ErrorModel (
    val code : Int?,
    val message : String?
)
