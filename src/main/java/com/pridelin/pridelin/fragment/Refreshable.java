/*
 * Single-method contract for anything that can reload its data on request.
 */
package com.pridelin.pridelin.fragment;

/**
 * 刷新数据接口
 */
public interface Refreshable {

        void reload();

}
