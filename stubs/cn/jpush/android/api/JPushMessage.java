// Stand-in for JPush's JPushMessage (the client SDK is not served): the result of an alias or tag operation.
package cn.jpush.android.api;

import java.io.Serializable;
import java.util.HashSet;
import java.util.Set;

public class JPushMessage implements Serializable {

    private final String alias;
    private final HashSet<String> tags;
    private final int errorCode;
    private final int sequence;

    public JPushMessage(int sequence, int errorCode, String alias, Set<String> tags) {
        this.sequence = sequence;
        this.errorCode = errorCode;
        this.alias = alias;
        this.tags = tags == null ? null : new HashSet<String>(tags);
    }
}
