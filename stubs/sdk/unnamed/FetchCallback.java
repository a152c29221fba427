package unnamed;

/**
 * Stand-in for the remote-config service's completion listener (no SDK is in the build).
 */
public interface FetchCallback<T> {

    void onComplete(FetchResult<T> result);
}
