// Stand-in for the in-app billing service (outside code): offers only getBuyIntent and always
// answers unpaid (billing unavailable, no purchase flow). Only a test's own call may confirm a purchase.
package net.galbetro.stubs;

import android.os.Bundle;
import android.os.RemoteException;

public class BillingService {
	public Bundle getBuyIntent(int apiVersion, String packageName, String sku, String type, String developerPayload)
			throws RemoteException {
		Bundle b = new Bundle();
		b.putInt("RESPONSE_CODE", 3); // BILLING_UNAVAILABLE, no BUY_INTENT
		return b;
	}
}
