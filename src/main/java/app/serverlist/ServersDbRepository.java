package app.serverlist;

/**
 * Injector interface that Hilt's generator writes for one entry point; nothing is injected
 * through it, callers only cast the component to it.
 */
public interface ServersDbRepository {
}
