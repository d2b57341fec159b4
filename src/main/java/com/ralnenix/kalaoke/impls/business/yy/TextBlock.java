package com.ralnenix.kalaoke.impls.business.yy;

import java.util.ArrayList;
import java.util.List;

public class TextBlock {
    public String title;
    public String subtitle;
    public List<String> lines = new ArrayList<String>();

    @Override
    public String toString() {
        String block = title + subtitle + "\n";
        for (int i = 0; i < lines.size(); i++) {
            String line = lines.get(i);
            block += line;
        }
        return block;
    }
}
