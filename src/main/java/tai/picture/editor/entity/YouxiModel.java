/*
 * Game record that LitePal can save and query, because it extends LitePalSupport; each public
 * field is one stored column.
 */
package tai.picture.editor.entity;

import org.litepal.crud.LitePalSupport;

public class YouxiModel extends LitePalSupport {

    public String image; //游戏封面
    public String title; //游戏名称
    public String score; //游戏评分
    public String type; //游戏类别
    public String yunyingshang; //游戏运营商
    public String huamian;
    public String biaoqian;
    public String renqi;
    public String sysId;
}
