// Stand-in for the player library's extractor factory.
package extractor;

public final class ExtractorRegistry {
}
