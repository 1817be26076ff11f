// Stand-in for JPush (cn.jpush.android.api.TagAliasCallback): result of setting the push alias and tags.
package cn.jpush.android.api;

import java.util.Set;

public interface TagAliasCallback {

    /** {@code code} 0 is success. */
    void gotResult(int code, String alias, Set<String> tags);
}
