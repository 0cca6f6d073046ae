// Stand-in for the player library's media source factory.
package media;

import extractor.ExtractorRegistry;

import sources.ContextFactory;

public final class SourceFactory {
    public final ContextFactory dataSources;
    public final ExtractorRegistry extractors;

    public SourceFactory(ContextFactory dataSources, ExtractorRegistry extractors) {
        this.dataSources = dataSources;
        this.extractors = extractors;
    }
}
