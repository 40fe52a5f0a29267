// Stand-in for Huawei Scan Kit's OnResultCallback (library not served): the camera view found codes.
package com.huawei.hms.hmsscankit;

import com.huawei.hms.ml.scan.HmsScan;

public interface OnResultCallback {

    void onResult(HmsScan[] result);
}
