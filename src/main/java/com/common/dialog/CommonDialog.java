/*
 * Generic base for list dialogs, typed by the listener each subclass accepts.
 */
package com.common.dialog;

public abstract class CommonDialog<E>  {

    //设置列表回调的接口
    public abstract void setOnListener(E listener);

    public abstract void showSimpleListDialog(String[] Items);
}
