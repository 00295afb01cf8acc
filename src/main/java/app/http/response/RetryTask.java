/*
 * Runs a delayed retry off the calling thread: doInBackground sleeps delaySeconds, then calls the
 * client's send with its stored headers and body, counting another attempt.
 */
package app.http.response;

import android.os.AsyncTask;

public class RetryTask extends AsyncTask {
	public HttpClient client;
	public int delaySeconds;
	
	public RetryTask(HttpClient client, int delaySeconds) {
		this.client = client;
		this.delaySeconds = delaySeconds;
	}

	@Override
	public Object doInBackground(Object[] params) {
		
		try {
			Thread.sleep(this.delaySeconds * 1000);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
		
		this.client.send(this.client.headers, this.client.body);
		
		return null;
	}
}
