package cn.galvizo.v2.database;

import cn.galvizo.v2.model.ChildInfo;

import java.util.List;

/**
 * Child items are grouped by father id. In SqliteChildDao, deleteByDays measures age from the save
 * time, not modTime.
 */
public interface ChildDao {
	/**
	 * 保存一个子项
	 * @param info	子项实体
	 */
	void saveChild(ChildInfo info);

	/**
	 * 清空全部子项数据
	 */
	void clearAll();

	/**
	 * 返回一个子项 <br>
	 * @param id 子项id
	 * @return 子项实体
	 */
	ChildInfo getChildById(String id);
	
	/**
	 * 分组返回子项 <br>
	 * @param  father  父id
	 * @return List<ChildInfo>  子项实体列表，
	 */
	List<ChildInfo> getChildrenByFather(String father);

	/**
	 * 返回全部子项 
	 * @return  List<ChildInfo> 子项实体列表
	 */
	List<ChildInfo> getAllChildren();

	/**
	 * 删除几天之前的子项
	 * @param days 保留天数
	 */
	void deleteByDays(int days);

	/**
	 * 查找最大更新时间
	 * @param father 父id
	 * @return 更新时间
	 */
	long getLatestModTime(String father);
}
