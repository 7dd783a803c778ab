// Stand-in for the IM module's supplier of a chat's top menus.
package com.nd.module_im.viewInterface.chat.topMenu;

import java.util.List;

public interface IChatTopMenuCreator {
    List<IChatTopMenu> create();
}
