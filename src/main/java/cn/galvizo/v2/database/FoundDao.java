package cn.galvizo.v2.database;

import cn.galvizo.v2.model.FoundGoodItem;

import java.util.List;

/**
 * Column (FoundGoodItem) storage; getFoundName and markUpdated look items up by ModuleCode, while
 * getFoundById and removeById take the FoundID.
 */
public interface FoundDao {
	/**
	 * 保存一个FoundGood对象
	 */
	void saveFound(FoundGoodItem found);

	/**
	 * 清空全部FoundGood对象
	 */
	void clearAll();

	/**
	 * 返回一个Found对象
	 * 
	 * @param id FoundID
	 * @return FoundGood
	 */
	FoundGoodItem getFoundById(String id);

	/**
	 * 返回 ModuleName
	 * 
	 * @param code ModuleCode
	 * @return String
	 */
	String getFoundName(String code);

	/**
	 * 存在栏目数据
	 * 
	 * @return boolean
	 */
	boolean hasData();
	/**
	 * 返回全部 FoundGood列表
	 * @return  列表
	 */
	List<FoundGoodItem> getAllFound();

	/**
	 * 删除一个 FoundGood对象
	 * @param id FoundID
	 */
	void removeById(String id);

	/**
	 * 返回更新最新的FoundGood对象的更新时间
	 * @return 更新时间
	 */
	long getLatestModTime();

	/**
	 * 删除几天之前的信息
	 * 
	 * @param days 删除天数
	 */
	void deleteByDays(int days);

	/**
	 * 标记已更新栏目
	 * @param code ModuleCode
	 */
	void markUpdated(String code);
}
