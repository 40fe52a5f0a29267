// Stand-in for Cling's ActionInvocation (library not served): the renderer action a DLNA control callback reports on.
package org.fourthline.cling.model.action;

public class ActionInvocation {

    private final String actionName;

    /**
     * Built from an action name; Cling's ActionInvocation is built from an Action.
     */
    public ActionInvocation(String actionName) {
        this.actionName = actionName;
    }

    @Override
    public String toString() {
        return "ActionInvocation(" + actionName + ")";
    }
}
