package com.sz.qjt.util;

import java.io.Serializable;

/**
 * Serializable callback that takes one object and returns an object derived from it.
 */
public interface IDataAction extends Serializable
{
    /**
     * 特定操作，根据每条消息请求下来的数据，做统一处理
     */
	public Object actionExecute(Object obj);
}
