/*
 * Abstract type over a ResultData subtype; subclasses accept a result listener and a Status
 * callback.
 */
package unnamed;

import com.google.android.gms.common.api.Status;

public abstract class zo3<R extends ResultData> {

	public interface a {

		public void a(Status status);

	}

	public abstract void d(ResultListener<? super R> callback);

	public abstract void c(a callback);


}
