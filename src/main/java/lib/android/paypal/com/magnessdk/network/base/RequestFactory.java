/*
 * Maps an HTTP method to a new request object of the matching kind.
 */
package lib.android.paypal.com.magnessdk.network.base;

import lib.android.paypal.com.magnessdk.MagnesConstants;

public final class RequestFactory {	
	public NetworkRequest createRequest(MagnesConstants.Http.Method method) throws Exception
	{
		NetworkRequest rval;
		switch(method)
		{
		case GET:
			rval = new HttpGetRequest();
			break;
		case POST:
			rval = new HttpPostRequest();
			break;
		// Any method other than GET or POST falls back to a POST request.
		default:
			rval = new HttpPostRequest();
			break;
		}
		return rval;
	}
}
