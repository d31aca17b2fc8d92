// Stand-in for a part of the myTarget SDK, used only by its own branches (not served here).
package com.my.target;

import com.my.target.common.menu.MenuAction;

public class d {
    public interface a {
        void a(MenuAction action);
    }
}
