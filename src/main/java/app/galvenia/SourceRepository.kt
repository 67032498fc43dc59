package app.galvenia

/** Loads all words of one word source for [MilestonePlanner]. */
interface SourceRepository {
    suspend fun load(request: GameSourceRequest): List<SourceWord>
}
