/*
 * Common result contract: parseJson takes an IJson, and the getters expose the JSON string, time,
 * text and an int result code.
 */
package com.ralnenix.karaoke.interfaces.business.base;

import com.ralnenix.karaoke.interfaces.json.IJson;

public interface IBaseBusinessResult {
    
    /**
     * 解析业务返回结果
     *
     * @param json
     */
    void parseJson(IJson json);
    
    String getJsonString();
    
    String getTime();
    
    String getText();
    
    int getResult();
}
