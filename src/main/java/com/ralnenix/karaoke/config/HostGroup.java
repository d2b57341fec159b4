/*
 * Wraps an ordered array of interchangeable server hosts and returns one by position.
 */
package com.ralnenix.karaoke.config;

/**
 * 一组互为容灾备用的服务器列表
 */
public class HostGroup {
    private String[] hosts;

    public HostGroup(String[] hosts) {
        this.hosts = hosts;
    }

    public int count() {
        return hosts != null ? hosts.length : 0;
    }

    public String getHostAt(int index) {
        if (index < 0 || hosts == null) {
            return null;
        }

        // Out-of-range indexes go back to the first host rather than wrapping by modulo: with
        // three hosts, 3 and 7 both give index 0.
        if (index >= hosts.length){
            //到达末尾，循环
            index = 0;
        }

        return hosts[index];
    }
}
