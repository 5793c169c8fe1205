/*
 * Builds a Session from a message, a pipeline type and a config.
 */
package unnamed;

public interface SessionFactory {
    Session create(Object message, PipelineType pipelineType, SessionConfig config);
}
