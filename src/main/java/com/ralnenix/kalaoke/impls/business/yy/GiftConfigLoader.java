/*
 * Downloads a gift configuration XML file to local storage and parses it into several results:
 * paid, free and combination gift lists, a single "get" entry and a week-star text block. The paid
 * list is then reported to a listener. downloadConfig writes the file on a worker thread and then
 * calls loadConfig, which creates fresh containers and walks the document through parseGiftNodes.
 * The listener is notified through a Handler, so the callback runs on the thread whose Looper the
 * Handler was bound to, not on the download thread. Parsed results live in instance fields, and
 * each successful load replaces them.
 */
package com.ralnenix.kalaoke.impls.business.yy;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.ralnenix.kalaoke.impls.model.yy.CombiPropsModel;
import com.ralnenix.kalaoke.impls.model.yy.FreePropsModel;
import com.ralnenix.kalaoke.impls.model.yy.GetPropsModel;
import com.ralnenix.kalaoke.impls.model.yy.PaidPropsModel;
import com.ralnenix.kalaoke.interfaces.business.yy.IYYGiftConfigLoader;
import com.ralnenix.kalaoke.interfaces.model.yy.GiftModel2;
import com.ralnenix.kalaoke.util.KalaokLog;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class GiftConfigLoader implements IYYGiftConfigLoader {
    /**
     * This field is static, so every loadConfig reads the path set by the last downloadConfig call
     * on any instance.
     */
    public static String giftConfigPath = "";
    private File configFile;
    private IYYGiftConfigLoader.Listener listener;
    private GetPropsModel getProps;
    private List<FreePropsModel> freeProps;
    private List<CombiPropsModel> combiProps;
    private List<GiftModel2> paidProps;
    private TextBlock weekStarGift;
    /**
     * The Handler is built with the Looper of the constructing thread. Message 20, sent after a
     * successful parse, delivers paidProps to the listener on that thread; nothing is delivered
     * while no listener is set.
     */
    Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            if (msg.what == 20 && listener != null) {
                listener.onGiftsLoaded(paidProps);
            }
            return false;
        }
    });

    /**
     * A missing attribute becomes an empty string rather than null, so parsed model fields hold ""
     * where the XML gave nothing.
     */
    private String getAttrValue(Node attr) {
        if (attr != null) {
            return attr.getNodeValue();
        }

        return "";
    }

    @Override
    public List<CombiPropsModel> getCombiProps() {
        return this.combiProps;
    }

    @Override
    public void setListener(Listener listener) {
        // The listener can be set after loading has started, because the handler reads the field
        // only when the message is handled.
        this.listener = listener;
    }

    @Override
    public void downloadConfig(final String url, String configFileStr) {
        giftConfigPath = configFileStr + "//gift_config";

        new Thread(new Runnable() {
            @Override
            public void run() {
                URL configUrl = null;
                try {
                    configUrl = new URL(url);
                } catch (MalformedURLException e) {
                    e.printStackTrace();
                }
                try (InputStream in = configUrl.openConnection().getInputStream();
                     FileOutputStream f0 = new FileOutputStream(giftConfigPath)) {
                    // Copies the stream in chunks of up to 1204 bytes, writing only as many bytes
                    // as each read returned.
                    byte[] buffer = new byte[1204];
                    int size = 0;

                    while ((size = in.read(buffer)) != -1) {
                        f0.write(buffer, 0, size);
                    }
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                }

                // This runs whether or not the copy succeeded, so it parses whatever file is
                // present at the path; only a result of 1 counts as success.
                if (loadConfig() != 1) {
                    KalaokLog.log("gift config error");
                }
            }
        }).start();

    }

    /**
     * Expects the root's children, each a category element. The category name (paid, free, get,
     * WeekStarGift or combi, case-insensitive) decides how the attributes of its element children
     * are read; other names and non-element children are skipped. loadConfig must have created the
     * lists and holders first.
     */
    public void parseGiftNodes(NodeList nodes) {
        for (int i = 0; i < nodes.getLength(); i++) {
            Node node = nodes.item(i);
            NodeList paydGifts = node.getChildNodes();

            for (int m = 0; m < paydGifts.getLength(); m++) {
                Node paidGiftNode = paydGifts.item(m);

                if (paidGiftNode instanceof Element) {
                    NamedNodeMap map = paidGiftNode.getAttributes();
                    NodeList gifts = paidGiftNode.getChildNodes();
                    // list points at the category's field list. The local models declared below
                    // shadow the fields of the same names.
                    List list = null;
                    Object giftModel = null;
                    if (node.getNodeName().equalsIgnoreCase("paid")) {
                        list = paidProps;
                        PaidPropsModel paidProps = new PaidPropsModel();
                        paidProps.type = getAttrValue(map.getNamedItem("PAID_PROPS_TYPE"));
                        paidProps.name = getAttrValue(map.getNamedItem("PAID_PROPS_NAME"));
                        paidProps.price = getAttrValue(map.getNamedItem("DWB_PROPS_PRICE"));
                        if (!TextUtils.isEmpty(paidProps.price)) {
                            // The price attribute is divided by 10 with integer division, so "155"
                            // becomes "15". A non-numeric price throws, which ends the whole parse
                            // in loadConfig's catch.
                            paidProps.price = String.valueOf(Integer.parseInt(paidProps.price) / 10);
                        }

                        paidProps.grade = getAttrValue(map.getNamedItem("PAID_PROPS_GRADE"));
                        paidProps.class2 = getAttrValue(map.getNamedItem("PAID_PROPS_CLASS2"));
                        paidProps.maxNumber = getAttrValue(map.getNamedItem("PAID_PROPS_MAX_NUMBER"));
                        paidProps.description = getAttrValue(map.getNamedItem("PAID_PROPS_DESCRIPTION"));
                        paidProps.iconPath = getAttrValue(map.getNamedItem("PAID_PROPS_ICON_PATH"));
                        paidProps.gifPath = getAttrValue(map.getNamedItem("PAID_PROPS_GIF_PATH"));
                        paidProps.iconPath2 = getAttrValue(map.getNamedItem("PAID_PROPS_ICON_PATH2"));
                        paidProps.gifPath2 = getAttrValue(map.getNamedItem("PAID_PROPS_GIF_PATH2"));
                        paidProps.mobileIconPath = getAttrValue(map.getNamedItem("PROPS_MOBILE_ICON_PATH"));
                        paidProps.maxIconPath = getAttrValue(map.getNamedItem("PAID_PROPS_MAX_ICON_PATH"));

                        giftModel = paidProps;
                    } else if (node.getNodeName().equalsIgnoreCase("free")) {
                        list = freeProps;
                        FreePropsModel freeProps = new FreePropsModel();
                        freeProps.type = getAttrValue(map.getNamedItem("FREE_PROPS_TYPE"));
                        freeProps.name = getAttrValue(map.getNamedItem("FREE_PROPS_NAME"));
                        freeProps.num = getAttrValue(map.getNamedItem("FREE_PROPS_NUM"));
                        freeProps.description = getAttrValue(map.getNamedItem("FREE_PROPS_DESCRIPTION"));
                        freeProps.icon = getAttrValue(map.getNamedItem("FREE_PROPS_ICON"));
                        freeProps.image = getAttrValue(map.getNamedItem("FREE_PROPS_IMAGE"));
                        freeProps.grade = getAttrValue(map.getNamedItem("FREE_PROPS_GRADE"));
                        freeProps.icon2 = getAttrValue(map.getNamedItem("FREE_PROPS_ICON2"));
                        freeProps.image2 = getAttrValue(map.getNamedItem("FREE_PROPS_IMAGE2"));
                        freeProps.mobileIconPath = getAttrValue(map.getNamedItem("PROPS_MOBILE_ICON_PATH"));

                        giftModel = freeProps;
                    } else if (node.getNodeName().equalsIgnoreCase("get")) {
                        // There is a single get holder, so each get entry overwrites the one
                        // before it and only the last survives; continue skips the list add.
                        getProps.type = getAttrValue(map.getNamedItem("GET_PROPS_TYPE"));
                        getProps.togetUrl = getAttrValue(map.getNamedItem("GET_PROPS_TOGET_URL"));
                        getProps.description = getAttrValue(map.getNamedItem("GET_PROPS_DESCRIPTION"));
                        getProps.num = getAttrValue(map.getNamedItem("GET_PROPS_NUM"));
                        getProps.icon = getAttrValue(map.getNamedItem("GET_PROPS_ICON"));
                        getProps.gameCode = getAttrValue(map.getNamedItem("GAME_CODE"));
                        getProps.jumpFrom = getAttrValue(map.getNamedItem("JUMP_FROM"));
                        continue;
                    } else if (node.getNodeName().equalsIgnoreCase("WeekStarGift")) {
                        weekStarGift.title = getAttrValue(map.getNamedItem("start_time"));
                        weekStarGift.subtitle = getAttrValue(map.getNamedItem("end_time"));

                        // start_time and end_time fill the title and subtitle. Then every
                        // attribute value of every child is appended to lines in document order,
                        // whatever the attribute is called; text nodes have no attributes and add
                        // nothing.
                        if (gifts != null)
                            for (int index = 0; index < gifts.getLength(); index++) {
                                Node g = gifts.item(index);
                                NamedNodeMap list2 = g.getAttributes();
                                if (list2 != null) {

                                    for (int z = 0; z < list2.getLength(); z++) {
                                        Node h = list2.item(z);
                                        weekStarGift.lines.add(getAttrValue(h));
                                    }
                                }

                            }
                        continue;
                    } else if (node.getNodeName().equalsIgnoreCase("combi")) {
                        list = combiProps;
                        CombiPropsModel combiProps = new CombiPropsModel();
                        combiProps.type = getAttrValue(map.getNamedItem("COMBI_TYPE"));
                        combiProps.name = getAttrValue(map.getNamedItem("COMBI_NAME"));
                        combiProps.paidPropsId = getAttrValue(map.getNamedItem("COMBI_PAID_PROPS_ID"));
                        combiProps.flashUrl = getAttrValue(map.getNamedItem("FLASH_URL"));
                        combiProps.mbIconUrl = getAttrValue(map.getNamedItem("COMBI_MB_ICON_URL"));
                        combiProps.mbSmallUrl = getAttrValue(map.getNamedItem("COMBI_MB_SMALL_URL"));
                        combiProps.mbEffectUrl = getAttrValue(map.getNamedItem("COMBI_MB_EFFECT_URL"));
                        combiProps.res7zUrl = getAttrValue(map.getNamedItem("COMBI_7Z_RES_URL"));
                        combiProps.webResUrl = getAttrValue(map.getNamedItem("COMBI_WEB_RES_URL"));
                        giftModel = combiProps;
                    } else {
                        continue;
                    }

                    // Only paid, free and combi reach this add, and each of them has set both list
                    // and giftModel.
                    list.add(giftModel);
                }
            }
        }
    }

    /**
     * Like the other getters, this returns the field itself. It is null until a load finds the
     * file, and a different list after each reload.
     */
    @Override
    public List<FreePropsModel> getFreeProps() {
        return freeProps;
    }

    @Override
    public List<GiftModel2> getPaidProps() {
        return paidProps;
    }

    public int loadConfig() {
        // Returns -1 when the file is missing, before any field is reset, so the previous results
        // stay readable.
        configFile = new File(giftConfigPath);

        if (!configFile.exists()) {
            return -1;
        }

        // Each load creates fresh containers. Lists handed out earlier keep the old entries, and a
        // parse that fails partway leaves the new lists partly filled.
        combiProps = new ArrayList<CombiPropsModel>();
        freeProps = new ArrayList<FreePropsModel>();
        getProps = new GetPropsModel();
        paidProps = new ArrayList<GiftModel2>();
        weekStarGift = new TextBlock();

        try {
            // Uses default DOM parsing of the whole file. Any exception here or in parseGiftNodes
            // is logged and turned into -1, and the listener is not notified.
            DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
            DocumentBuilder builder = dbf.newDocumentBuilder();
            Document doc = builder.parse(configFile);
            Element eltopic = doc.getDocumentElement();

            NodeList nodes = eltopic.getChildNodes();
            parseGiftNodes(nodes);

            // This is sent only after parsing finishes, so the listener sees the complete paid
            // list.
            handler.sendEmptyMessage(20);
        } catch (Exception e) {
            KalaokLog.log(giftConfigPath + "error");
            e.printStackTrace();
            return -1;
        }

        return 1;
    }


}
