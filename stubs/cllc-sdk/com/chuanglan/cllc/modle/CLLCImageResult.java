/* Stand-in for the Chuanglan liveness SDK (see CLLCSDKManager): a captured picture (none here). */
package com.chuanglan.cllc.modle;

public class CLLCImageResult {
}
