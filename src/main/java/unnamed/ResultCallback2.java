/*
 * Reports a load's failure, final result, or partial progress of type T.
 */
package unnamed;

public interface ResultCallback2<T> {

    void onError(LoadError error);

    void onSuccess(T results);

    void onProgress(T progress);
}
