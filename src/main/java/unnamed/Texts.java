/*
 * Holds the game's on-screen Chinese text as public static strings and arrays that are read by
 * position, so reordering an array changes which entry each index shows. The fields are not final,
 * so any code can replace them at runtime.
 */
package unnamed;

public class Texts {
	
	/**
	 * 本地化文字内容
	 */	
	public static String pauseTitle = "游戏暂停";
	public static String duplicateKeyWarning = "无效按键!";
	public static String keySetupTitle = "定义功能键";
	public static String creditLine1 = "游戏设计";
	public static String creditLine2 = "游戏开发";
	public static String levelLabel = "游戏关 ";
	public static String levelClearText = "完成";
	public static String gameOverText = "游戏结束";
	public static String pressKeyPrompt = "演示";
	public static String rightSoftKeyLabel = "返回";
	public static String leftSoftKeyLabel = "选择";
	
	/**
	 * Entries are listed in the order they appear on the menu.
	 */
	public static String[] mainMenuItems = new String[] { "开始", "设置", "帮助", "关于", "退出" };
	public static String[] optionItems = new String[] { "音效", "重新定义键" };
	/**
	 * Index 0 holds the off label and index 1 the on label, so a 0 or 1 setting selects its text
	 * directly.
	 */
	public static String[] onOffLabels = new String[] { "关", "开" };	
	public static String[] pauseOptions = new String[] { "继续", "退出游戏" };
	/**
	 * One entry per remappable action, in the order left, right, up, down, fire.
	 */
	public static String[] keyActionNames = new String[] { "向左 =", "向右 =", "向上 =", "向下 =", "开火 =" };
	/**
	 * Paired by index with helpValues; both arrays must keep the same length and order.
	 */
	public static String[] helpLabels = new String[] { "方向键=", "左选择键=", "5键/确认键=", "1键=", "散射火球:", "神圣之光:" };
	public static String[] helpValues = new String[] { "操纵龙骑士", "暂停", "喷射火球", "神圣之光", "大面积攻击", "全屏攻击" };	
	
	public static String exitPrompt = "退出游戏?";
	public static String[] exitOptions = new String[] { "是", "否" };	
	/**
	 * Index 0 is an empty string, so hint 0 shows no text; real hints start at 1.
	 */
	public static String[] hintTexts = new String[] { "", "龙骑士严重受伤!", "伤势治愈!", "龙骑士攻击力加强!" , "准备出发!", "开始!", "宙斯圣衣!", "增加一次复活机会!", "护龙小精灵!" , "散射火球!", "神圣之光!" };
	
	/**
	 * Story lines already broken to a narrow width; the empty entries act as blank lines between
	 * paragraphs.
	 */
	public static String[] introLines = new String[] { "在远古的兽族星球，", "兽族势力分为邪恶和", "正义两大势力。", "", "有一天", "邪恶势力占领了星", "球。因为憎恶正义势", "力他们几乎杀光了所", "有的的正义兽族，他", "们掠夺了星球的所有", "资源，建造了一个", "恐怖的魔兽世界。。", "。", "作为人族正义首领的", "你要维护和平，希望", "带领龙骑士一起消灭", "邪恶的魔兽势力，建", "立一个和平的兽族世", "界。", "你必须通过整个邪恶", "势力的地盘到达邪恶", "势力的指挥部。。。", "" };
	public static String[] infoLines = new String[] { "       示例代理发行", "       www.publisher.example", "       客服电话及邮箱：", "       000-00000000", "       service@publisher.example", "       内容提供：", "       Example Studio" };
	
	/**
	 * One row per message slot, each a list of one to five short lines; row 0 holds a single empty
	 * string and the last row two empty strings, so those slots show nothing.
	 */
	public static String levelMessages[][] = new String[][]{
			{ "" },                                              	//0
			{ "太激动人心了,", "邪恶势力太的", "防御如此不堪", "一击!" }, 
			{ "邪恶魔头", "你等着瞧吧!", "要不了多久", "我就让你全", "军覆没!" },  
			{ "邪恶势力如此", "之强,看来得", "小心为上!" },	   
			{ "注意力集中，", "邪恶势力真", "正的势力还", "在后面呢!" },     
			{ "我们要和平!" },                                
			{ "难道以我的力量", "还不足以和邪恶", "势力抗衡么?" },     
			{ "太棒了", "杀得真爽!" },   
			{ "黑暗力量的老巢", "已经不远了，", "打起精神，胜利", "就快来临了!" },   
			{ "怎么搞的......!" },  
			{ "哈哈,我太厉害的!" },     
			{ "敌人太顽强了", "提高警惕为", "上策!" }, 
			{ "邪恶之头已经", "感到恐慌了，", "继续前进吧!" }, 
			{ "我太强了，以", "前还没看出来!" }, 
			{ "不能在快了", "龙骑士已经尽", "全力了!" }, 
			{ "挡我者死!" }, 
			{ "怎么还没到", "敌人老巢？" }, 
			{ "难道我不", "能地道敌人", "老巢?" }, 
			{ "看来我得加快", "速度!" }, 
			{ "坐好，龙骑士有", "些颠簸!" }, 
			{ "已经惊动了敌", "人总部,看前面", "会更加凶险!" }, 
			{ "看来魔头也不", "是很强,应该不", "是我的对手!" }, 
			{ "魔头：你真", "有本事，居然", "能闯到这里来!"}, 
			{ "干得不错 - ", "不过敌人实力", "不可低估!" }, 
			{ "加油啊，不", "能再马虎了！" }, 
			{ "噢! 刚才", "很危险!" }, 
			{ "魔头：你真行!", "明知会撞死,还", "这么勇敢!" }, 
			{ "打起精神,", "敌人已经开始", "害怕了!" }, 
			{ "", "" } };

}
