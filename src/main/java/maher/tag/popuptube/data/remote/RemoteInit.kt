package maher.tag.popuptube.data.remote

object RemoteInit {


    /**
     *     Service Implementations
     *     In this object i will be specifying which url to be connected
     * */

    val youtubeService: Api by lazy {

        // Built once on first access; Kotlin lazy synchronizes that first build.
        retrofitYoutube.create(Api::class.java)
    }

    val suggestionsService: Api by lazy {
        retrofitSuggestions.create(Api::class.java)
    }
}
