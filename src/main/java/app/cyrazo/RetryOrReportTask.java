/*
 * Handles a failed HTTP request. The planner's delegate gets the first chance to deal with the
 * error. Only if it returns false is the request either retried through a RetryTask or, once the
 * retry count reaches the maximum, reported as error 1429.
 */
package app.cyrazo;

import sdk.mretail.core.PlannerContext;
import app.http.response.HttpClient;

public final class RetryOrReportTask implements Runnable {
	public final PlannerContext session;
	public final Exception exception;
	public final HttpClient pendingRequest;

	@Override
	public final void run() {
		if (!session.delegate.onRequestError(exception, pendingRequest, session)) {
			// With maxRetries 3, counts 0, 1 and 2 lead to a retry and count 3 leads to the
			// report.
			if (pendingRequest.retryCount < pendingRequest.maxRetries) {
				(new app.http.response.RetryTask(this.pendingRequest, 10)).execute(new String[]{""});
			} else {
				session.reportError(1429, "SDK have done the max amount of retries", exception.toString(), pendingRequest);
			}
		}
	}

	public RetryOrReportTask(PlannerContext session, Exception exception, HttpClient pendingRequest) {
		super();
		this.session = session;
		this.exception = exception;
		this.pendingRequest = pendingRequest;
	}
}
