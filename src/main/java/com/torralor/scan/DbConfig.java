/*
 * Holds the table names, column names, SQL statements, preference keys and default values shared
 * by the database code, almost all fetched from the SoTool singleton during class initialization.
 * Java runs these initializers once, top to bottom, on the first access to any field, because none
 * of them is a compile-time constant. Only the two upgrade statements, scanAddICateSql and
 * dbScanAddICateSql, are built here, by concatenating fields declared earlier. DbInitializer reads
 * the category statements, the index and scan clear-all statements and the csSyCatas and csYwCatas
 * default arrays, binding the kind cateSy or cateYw as a string.
 */
package com.torralor.scan;

import com.torralor.system.SoTool;

/**
 * 全局常量
 */
public final class DbConfig {

	/**
	 * A throw from SoTool.getInstance() or any getter in these initializers aborts class
	 * initialization with ExceptionInInitializerError, after which every use of DbConfig throws
	 * NoClassDefFoundError. The int fields here are filled by method calls, so they are not
	 * constant expressions and can't be switch case labels; compare them with if/else. Only the
	 * create-table, drop-table and create-index statements and the two add-column statements are
	 * declared without final; every other field can't be reassigned.
	 */
	public static final String sk001 = SoTool.getInstance().getSK001();
	/*
	 * 配置类参数
	 */
	/**
	 * 文件选择器参数：选择条目数
	 */
	public static final String cntFdSelectedKey = SoTool.getInstance()
			.getDSCntFdSelected();

	/**
	 * 文件选择器参数：选择按钮显示与否
	 */
	public static final boolean rbUnchecked = SoTool.getInstance()
			.getDSRBUncheched();

	/**
	 * 文件选择器传递参数：选择的凭证文件列表Key
	 */
	public static final String pzwjFilesKey = SoTool.getInstance()
			.getDSPzwjFilesKey();

	/**
	 * 功能菜单类传递参数：启用的功能集合Key
	 */
	public static final String functionNameKey = SoTool.getInstance()
			.getDSFunctionNameKey();

	/**
	 * 菜单类传递参数：默认功能编码
	 */
	public static final String mrdimKey = SoTool.getInstance().getDSMrdimKey();

	/*
	 * 系统参数与单据类别系、业务访问接口类共用参数
	 */
	/**
	 * 系统参数：参数类别
	 */
	public static final String sysKey = SoTool.getInstance().getDSSysKey();

	/**
	 * 参数添加/设置窗体接口：返回结果
	 */
	public static final int resultModified = SoTool.getInstance()
			.getDSResultModfied();

	/**
	 * 参数添加/设置窗体接口：返回结果
	 */
	public static final int resultDeleted = SoTool.getInstance()
			.getDSResultDeleted();

	/*
	 * 参数类dtParas参数
	 */
	/**
	 * 参数键
	 */
	public static final String paraKeyFn = SoTool.getInstance().getDSParaKeyFn();
	/**
	 * 参数值
	 */
	public static final String paraValueFn = SoTool.getInstance()
			.getDSParaValueFn();
	/**
	 * 描述值、描述用
	 */
	public static final String paraDisValueFn = SoTool.getInstance()
			.getDSParaDisValueFn();

	/**
	 * 表名
	 */
	public static final String paraTn = SoTool.getInstance().getDSParaTn();

	/**
	 * 建表语句
	 */
	public static String paraCreateSql = SoTool.getInstance()
			.getDSParaCreateSql();

	/**
	 * 查询参数值
	 */
	public static final String paraGetSql = SoTool.getInstance()
			.getDSParaGetSql();

	/**
	 * 更改参数值
	 */
	public static final String paraSetSql = SoTool.getInstance()
			.getDSParaSetSql();

	/**
	 * 新插入参数
	 */
	public static final String paraInsertSql = SoTool.getInstance()
			.getDSParaInsertSql();

	/*
	 * 配置类dtCategory参数
	 */
	/**
	 * 表名
	 */
	public static final String cateTn = SoTool.getInstance().getDSCateTn();

	/**
	 * 名称
	 */
	public static final String cateMingFn = SoTool.getInstance()
			.getDSCateMingFn();

	/**
	 * 显示名称
	 */
	public static final String cateDisMingFn = SoTool.getInstance()
			.getDSCateDisMingFn();

	/**
	 * 种类
	 */
	public static final String cateKindFn = SoTool.getInstance()
			.getDSCateKindFn();

	/**
	 * 已使用数
	 */
	public static final String cateUsedFn = SoTool.getInstance()
			.getDSCateUsedFn();

	/**
	 * 启用状态
	 */
	public static final String cateEnableFn = SoTool.getInstance()
			.getDSCateEnableFn();

	/**
	 * 种类：系
	 */
	public static final int cateSy = SoTool.getInstance().getDSCateSy();
	/**
	 * 种类：业务
	 */
	public static final int cateYw = SoTool.getInstance().getDSCateYw();
	/**
	 * 种类：商品档
	 */
	public static final int cateSmd = SoTool.getInstance().getDSCateSmd();

	/**
	 * 使用状态：已使用
	 */
	public static final int cateUsed = SoTool.getInstance().getDSCateUsed();

	/**
	 * 使用状态：未使用
	 */
	public static final int cateUnused = SoTool.getInstance().getDSCateUnused();

	/**
	 * 使用状态
	 */
	public static final int cateUsedNo = SoTool.getInstance().getDSCateUsedno();

	/**
	 * 建表语句
	 */
	public static String cateCreateSql = SoTool.getInstance()
			.getDSCateCreateSql();

	/**
	 * 按种类清除类别
	 */
	public static final String cateClearAllSql = SoTool.getInstance()
			.getDSCateClearAllSql();

	/**
	 * 清除空单据类别
	 */
	public static final String cateClearEmptyBillSql = SoTool.getInstance()
			.getDSCateClearEmptyBillSql();

	/**
	 * 按种类查询所有类别
	 */
	public static final String cateSelectAllSql = SoTool.getInstance()
			.getDSCateSelectAllSql();

	/**
	 * 按名称、种类取类别
	 */
	public static final String cateGetSql = SoTool.getInstance()
			.getDSCateGetSql();

	/**
	 * 更新类别名称
	 */
	public static final String cateUpdateMSql = SoTool.getInstance()
			.getDSCateUpdateMSql();

	/**
	 * 增加类别已使用数
	 */
	public static final String cateUpdateUsedAddSql = SoTool.getInstance()
			.getDSCateUpdateUsedAddSql();

	/**
	 * 减少类别已使用数
	 */
	public static final String cateUpdateUsedSubSql = SoTool.getInstance()
			.getDSCateUpdateUsedSubSql();

	/**
	 * 设置类别为未使用
	 */
	public static final String cateUpdateUnusedSql = SoTool.getInstance()
			.getDSCateUpdateUnUsedSql();

	/**
	 * 设置类别为已使用
	 */
	public static final String cateUpdateUsedSql = SoTool.getInstance()
			.getDSCateUpdateUsedSql();

	/**
	 * 设置所有类别为未使用
	 */
	public static final String cateUpdateUnusedAllSql = SoTool.getInstance()
			.getDSCateUpdateUnusedAllSql();

	/**
	 * 新插入类别
	 */
	public static final String cateInsertSql = SoTool.getInstance()
			.getDSCateInsertSql();

	/**
	 * 删除类别
	 */
	public static final String cateDeleteSql = SoTool.getInstance()
			.getDSCateDeleteSql();

	/*
	 * 元数据表参数
	 */
	/**
	 * 表名
	 */
	public static final String metaTn = SoTool.getInstance().getDSMetaTn();

	/**
	 * 菜单项id
	 */
	public static final String metaMtFn = SoTool.getInstance()
			.getDSMetaMtFn();

	/**
	 * 类别
	 */
	public static final String metaCateFn = SoTool.getInstance()
			.getDSMetaCateFn();

	/**
	 * 列名
	 */
	public static final String metaFnFn = SoTool.getInstance().getDSMetaFnFn();

	/**
	 * 名称
	 */
	public static final String metaMingFn = SoTool.getInstance()
			.getDSMetaMingFn();

	/**
	 * 校验附加属性1
	 */
	public static final String metaCheck1Fn = SoTool.getInstance()
			.getDSMetaCheck1Fn();

	/**
	 * 校验附加属性2
	 */
	public static final String metaCheck2Fn = SoTool.getInstance()
			.getDSMetaCheck2Fn();

	/**
	 * 校验附加属性3
	 */
	public static final String metaCheck3Fn = SoTool.getInstance()
			.getDSMetaCheck3Fn();

	/**
	 * 校验附加属性4
	 */
	public static final String metaCheck4Fn = SoTool.getInstance()
			.getDSMetaCheck4Fn();

	/**
	 * 校验附加属性5
	 */
	public static final String metaCheck5Fn = SoTool.getInstance()
			.getDSMetaCheck5Fn();

	/**
	 * 校验因子
	 */
	public static final String metaVerifyFactorFn = SoTool.getInstance()
			.getDSMetaVerifyfactorFn();

	/**
	 * 常量
	 */
	public static final String metaConstantFn = SoTool.getInstance()
			.getDSMetaConstantFn();

	/**
	 * 排序
	 */
	public static final String metaSortFn = SoTool.getInstance()
			.getDSMetaSortFn();

	/**
	 * 建表语句
	 */
	public static String metaCreateSql = SoTool.getInstance()
			.getDSMetaCreateSql();

	/*
	 * 商品档索引表参数
	 */
	/**
	 * 表名
	 */
	public static final String indexTn = SoTool.getInstance().getDSIndexTn();

	/**
	 * id
	 */
	public static final String indexIdFn = SoTool.getInstance()
			.getDSIndexIdFn();

	/**
	 * 类别
	 */
	public static final String indexCateFn = SoTool.getInstance()
			.getDSIndexCateFn();

	/**
	 * 显示类别
	 */
	public static final String indexDisCateFn = SoTool.getInstance()
			.getDSIndexDisCateFn();

	/**
	 * 条码
	 */
	public static final String indexBarFn = SoTool.getInstance()
			.getDSIndexBarFn();

	/**
	 * 名称
	 */
	public static final String indexMingFn = SoTool.getInstance()
			.getDSIndexMingFn();

	/**
	 * 规格
	 */
	public static final String indexSpecFn = SoTool.getInstance()
			.getDSIndexSpecFn();

	/**
	 * 价格
	 */
	public static final String indexPriceFn = SoTool.getInstance()
			.getDSIndexPriceFn();

	/**
	 * 单位
	 */
	public static final String indexUnitFn = SoTool.getInstance()
			.getDSIndexUnitFn();

	/**
	 * 颜色
	 */
	public static final String indexColorFn = SoTool.getInstance()
			.getDSIndexColorFn();

	/**
	 * 库存
	 */
	public static final String indexStockFn = SoTool.getInstance()
			.getDSIndexStockFn();

	/**
	 * 款式
	 */
	public static final String indexStyleFn = SoTool.getInstance()
			.getDSIndexStyleFn();

	/**
	 * 尺寸
	 */
	public static final String indexSizeFn = SoTool.getInstance()
			.getDSIndexSizeFn();

	/**
	 * 材质
	 */
	public static final String indexStuffFn = SoTool.getInstance()
			.getDSIndexStuffFn();

	/**
	 * 型号
	 */
	public static final String indexModelFn = SoTool.getInstance()
			.getDSIndexModelFn();

	/**
	 * 简述
	 */
	public static final String indexBriefFn = SoTool.getInstance()
			.getDSIndexBriefFn();

	/**
	 * 预留1
	 */
	public static final String indexBak1Fn = SoTool.getInstance()
			.getDSIndexBak1Fn();

	/**
	 * 预留2
	 */
	public static final String indexBak2Fn = SoTool.getInstance()
			.getDSIndexBak2Fn();

	/**
	 * 预留3
	 */
	public static final String indexBak3Fn = SoTool.getInstance()
			.getDSIndexBak3Fn();

	/**
	 * 预留4
	 */
	public static final String indexBak4Fn = SoTool.getInstance()
			.getDSIndexBak4Fn();

	/**
	 * 预留5
	 */
	public static final String indexBak5Fn = SoTool.getInstance()
			.getDSIndexBak5Fn();

	/**
	 * 发布
	 */
	public static final String indexPublishFn = SoTool.getInstance()
			.getDSIndexPublishFn();

	/**
	 * 发布日期
	 */
	public static final String indexPdateFn = SoTool.getInstance()
			.getDSIndexPdateFn();

	/**
	 * 作者
	 */
	public static final String indexAuthorFn = SoTool.getInstance()
			.getDSIndexAuthorFn();

	/**
	 * 建索引语句
	 */
	public static String indexCreateIndexSql = SoTool.getInstance()
			.getDSIndexCreateIndexSql();

	/**
	 * 建表语句
	 */
	public static String indexCreateSql = SoTool.getInstance()
			.getDSIndexCreateSql();

	/**
	 * 删表语句
	 */
	public static String indexDropSql = SoTool.getInstance().getDSIndexDropSql();

	/**
	 * 按类别、条码查询
	 */
	public static final String indexGetAllByCateAndBarSql = SoTool.getInstance()
			.getDSIndexGetAllByCateAndBarSql();

	/**
	 * 按类别查询
	 */
	public static final String indexGetAllByCateSql = SoTool.getInstance()
			.getDSIndexGetAllByCateSql();

	/**
	 * 按条码查询
	 */
	public static final String indexGetByBarSql = SoTool.getInstance()
			.getDSIndexGetByBarSql();

	/**
	 * 按类别取统计数
	 */
	public static final String indexGetCountSql = SoTool.getInstance()
			.getDSIndexGetCountSql();

	/**
	 * 新插入
	 */
	public static final String indexInsertSql = SoTool.getInstance()
			.getDSIndexInsertSql();

	/**
	 * 按类别清除数据
	 */
	public static final String indexClearSql = SoTool.getInstance()
			.getDSIndexClearSql();

	/**
	 * 清空所有
	 */
	public static final String indexClearAllSql = SoTool.getInstance()
			.getDSIndexClearAllSql();

	/*
	 * 单据扫描结果表
	 */
	/**
	 * 表名
	 */
	public static final String scanTn = SoTool.getInstance().getDSScanTn();

	/**
	 * id
	 */
	public static final String scanIdFn = SoTool.getInstance().getDSScanIdFn();

	/**
	 * 类别
	 */
	public static final String scanCateFn = SoTool.getInstance()
			.getDSScanCateFn();

	/**
	 * 显示类别
	 */
	public static final String scanDisCateFn = SoTool.getInstance()
			.getDSScanDisCateFn();

	/**
	 * Column added by scanAddICateSql as a TEXT column of scanTn. That statement names it and
	 * scanTn by simple name, which compiles only while both stay declared above it; moving them
	 * below is an illegal forward reference, and a qualified DbConfig.scanICateFn there would
	 * compile but read null and put the word null into the SQL.
	 */
	public static final String scanICateFn = SoTool.getInstance()
			.getDSScanICateFn();

	/**
	 * Not part of scanAddICateSql: that upgrade adds only scanICateFn, so a table altered by it
	 * gains the first column of this pair alone.
	 */
	public static final String scanDisICateFn = SoTool.getInstance()
			.getDSScanDisICateFn();

	/**
	 * 货物
	 */
	public static final String scanCargoFn = SoTool.getInstance()
			.getDSScanCargoFn();

	/**
	 * 条码
	 */
	public static final String scanBarFn = SoTool.getInstance()
			.getDSScanBarFn();

	/**
	 * 名称
	 */
	public static final String scanMingFn = SoTool.getInstance()
			.getDSScanMingFn();

	/**
	 * 数量
	 */
	public static final String scanQtyFn = SoTool.getInstance()
			.getDSScanQtyFn();

	/**
	 * 规格
	 */
	public static final String scanSpecFn = SoTool.getInstance()
			.getDSScanSpecFn();

	/**
	 * 价格
	 */
	public static final String scanPriceFn = SoTool.getInstance()
			.getDSScanPriceFn();

	/**
	 * 单位
	 */
	public static final String scanUnitFn = SoTool.getInstance()
			.getDSScanUnitFn();

	/**
	 * 颜色
	 */
	public static final String scanColorFn = SoTool.getInstance()
			.getDSScanColorFn();

	/**
	 * 库存
	 */
	public static final String scanStockFn = SoTool.getInstance()
			.getDSScanStockFn();

	/**
	 * 款式
	 */
	public static final String scanStyleFn = SoTool.getInstance()
			.getDSScanStyleFn();

	/**
	 * 尺寸
	 */
	public static final String scanSizeFn = SoTool.getInstance()
			.getDSScanSizeFn();

	/**
	 * 材质
	 */
	public static final String scanStuffFn = SoTool.getInstance()
			.getDSScanStuffFn();

	/**
	 * 型号
	 */
	public static final String scanModelFn = SoTool.getInstance()
			.getDSScanModelFn();

	/**
	 * 简述
	 */
	public static final String scanBriefFn = SoTool.getInstance()
			.getDSScanBriefFn();

	/**
	 * 预留1
	 */
	public static final String scanBak1Fn = SoTool.getInstance()
			.getDSScanBak1Fn();

	/**
	 * 预留2
	 */
	public static final String scanBak2Fn = SoTool.getInstance()
			.getDSScanBak2Fn();

	/**
	 * 预留3
	 */
	public static final String scanBak3Fn = SoTool.getInstance()
			.getDSScanBak3Fn();

	/**
	 * 预留4
	 */
	public static final String scanBak4Fn = SoTool.getInstance()
			.getDSScanBak4Fn();

	/**
	 * 预留5
	 */
	public static final String scanBak5Fn = SoTool.getInstance()
			.getDSScanBak5Fn();

	/**
	 * 扫描更新时间
	 */
	public static final String scanSdtFn = SoTool.getInstance()
			.getDSScanSdtFn();

	/**
	 * 扫描人员ID
	 */
	public static final String scanCreateUserFn = SoTool.getInstance()
			.getDSScanCreateUserFn();

	/**
	 * 建索引语句一
	 */
	public static String scanCreateIndexSql1 = SoTool.getInstance()
			.getDSScanCreateIndexSql1();

	/**
	 * 建索引语句二
	 */
	public static String scanCreateIndexSql2 = SoTool.getInstance()
			.getDSScanCreateIndexSql2();

	/**
	 * 建表语句
	 */
	public static String scanCreateSql = SoTool.getInstance()
			.getDSScanCreateSql();

	/**
	 * 删表语句
	 */
	public static String scanDropSql = SoTool.getInstance().getDSScanDropSql();

	/**
	 * 查询：数据合计
	 */
	public static final String scanGetSumSql = SoTool.getInstance()
			.getDSScanGetSumSql();

	/**
	 * 查询：数据行数
	 */
	public static final String scanGetCountSql = SoTool.getInstance()
			.getDSScanGetCountSql();

	/**
	 * A final String from its own getter, like the sum and count queries above; its dbScanTn
	 * counterpart, dbScanGetPxsSql, comes from a separate getter, so changing one does not change
	 * the other.
	 */
	public static final String scanGetPxsSql = SoTool.getInstance()
			.getDSScanGetPxsSql();

	/**
	 * 按类别清除数据
	 */
	public static final String scanClearSql = SoTool.getInstance()
			.getDSScanClearSql();

	/**
	 * 清除所有行
	 */
	public static final String scanClearAllSql = SoTool.getInstance()
			.getDSScanClearAllSql();

	/**
	 * 更新数量
	 */
	public static final String scanUpdateQtySql = SoTool.getInstance()
			.getDSScanUpdateQtySql();

	/**
	 * 数量累加
	 */
	public static final String scanLjQtySql = SoTool.getInstance()
			.getDSScanLjQtySql();

	/**
	 * 删除语句
	 */
	public static final String scanDeleteSql = SoTool.getInstance()
			.getDSScanDeleteSql();

	/**
	 * 取扫描条码集合
	 */
	public static final String scanGetSbListSql = SoTool.getInstance()
			.getDSScanGetSbListSql();

	/**
	 * 按业务取扫描条码集合
	 */
	public static final String scanGeSbLstByYwSql = SoTool.getInstance()
			.getDSScanGeSbLstByYwSql();

	/**
	 * 升级语句：追加icate列(版本2)
	 */
	public static String scanAddICateSql = "ALTER TABLE " + scanTn
			+ " ADD COLUMN " + scanICateFn + " TEXT";

	/*
	 * 单据扫描结果表，数据库表
	 */
	/**
	 * 表名
	 */
	public static final String dbScanTn = SoTool.getInstance().getDSDBScanTn();

	/**
	 * id
	 */
	public static final String dbScanIdFn = SoTool.getInstance()
			.getDSDBScanIdFn();

	/**
	 * 类别
	 */
	public static final String dbScanCateFn = SoTool.getInstance()
			.getDSDBScanCateFn();

	/**
	 * 显示类别
	 */
	public static final String dbScanDisCateFn = SoTool.getInstance()
			.getDSDBScanDisCateFn();

	/**
	 * Plays the same part for dbScanTn that scanICateFn plays for scanTn: dbScanAddICateSql adds
	 * it as a TEXT column and names it by simple name, so it and dbScanTn have to stay declared
	 * above that statement.
	 */
	public static final String dbScanICateFn = SoTool.getInstance()
			.getDSDBScanICateFn();

	/**
	 * Like scanDisICateFn, left out of the dbScan upgrade statement, which adds only
	 * dbScanICateFn.
	 */
	public static final String dbScanDisICateFn = SoTool.getInstance()
			.getDSDBScanDisICateFn();

	/**
	 * 货物
	 */
	public static final String dbScanCargoFn = SoTool.getInstance()
			.getDSDBScanCargoFn();

	/**
	 * 条码
	 */
	public static final String dbScanBarFn = SoTool.getInstance()
			.getDSDBScanBarFn();

	/**
	 * 名称
	 */
	public static final String dbScanMingFn = SoTool.getInstance()
			.getDSDBScanMingFn();

	/**
	 * 数量
	 */
	public static final String dbScanQtyFn = SoTool.getInstance()
			.getDSDBScanQtyFn();

	/**
	 * 规格
	 */
	public static final String dbScanSpecFn = SoTool.getInstance()
			.getDSDBScanSpecFn();

	/**
	 * 价格
	 */
	public static final String dbScanPriceFn = SoTool.getInstance()
			.getDSDBScanPriceFn();

	/**
	 * 单位
	 */
	public static final String dbScanUnitFn = SoTool.getInstance()
			.getDSDBScanUnitFn();

	/**
	 * 颜色
	 */
	public static final String dbScanColorFn = SoTool.getInstance()
			.getDSDBScanColorFn();

	/**
	 * 库存
	 */
	public static final String dbScanStockFn = SoTool.getInstance()
			.getDSDBScanStockFn();

	/**
	 * 款式
	 */
	public static final String dbScanStyleFn = SoTool.getInstance()
			.getDSDBScanStyleFn();

	/**
	 * 尺寸
	 */
	public static final String dbScanSizeFn = SoTool.getInstance()
			.getDSDBScanSizeFn();

	/**
	 * 材质
	 */
	public static final String dbScanStuffFn = SoTool.getInstance()
			.getDSDBScanStuffFn();

	/**
	 * 型号
	 */
	public static final String dbScanModelFn = SoTool.getInstance()
			.getDSDBScanModelFn();

	/**
	 * 简述
	 */
	public static final String dbScanBriefFn = SoTool.getInstance()
			.getDSDBScanBriefFn();

	/**
	 * 预留1
	 */
	public static final String dbScanBak1Fn = SoTool.getInstance()
			.getDSDBScanBak1Fn();

	/**
	 * 预留2
	 */
	public static final String dbScanBak2Fn = SoTool.getInstance()
			.getDSDBScanBak2Fn();

	/**
	 * 预留3
	 */
	public static final String dbScanBak3Fn = SoTool.getInstance()
			.getDSDBScanBak3Fn();

	/**
	 * 预留4
	 */
	public static final String dbScanBak4Fn = SoTool.getInstance()
			.getDSDBScanBak4Fn();

	/**
	 * 预留5
	 */
	public static final String dbScanBak5Fn = SoTool.getInstance()
			.getDSDBScanBak5Fn();

	/**
	 * 扫描更新时间
	 */
	public static final String dbScanSdtFn = SoTool.getInstance()
			.getDSDBScanSdtFn();

	/**
	 * 扫描人员ID
	 */
	public static final String dbScanCreateUserFn = SoTool.getInstance()
			.getDSDBScanCreateUserFn();

	/**
	 * 建索引语句一
	 */
	public static String dbScanCreateIndexSql1 = SoTool.getInstance()
			.getDSDBScanCreateIndexSql1();

	/**
	 * 建索引语句二
	 */
	public static String dbScanCreateIndexSql2 = SoTool.getInstance()
			.getDSDBScanCreateIndexSql2();

	/**
	 * 建表语句
	 */
	public static String dbScanCreateSql = SoTool.getInstance()
			.getDSDBScanCreateSql();

	/**
	 * 删表语句
	 */
	public static String dbScanDropSql = SoTool.getInstance().getDSDBScanDropSql();

	/**
	 * 查询：数据合计
	 */
	public static final String dbScanGetSumSql = SoTool.getInstance()
			.getDSDBScanGetSumSql();

	/**
	 * 查询：数据行数
	 */
	public static final String dbScanGetCountSql = SoTool.getInstance()
			.getDSDBScanGetCountSql();

	/**
	 * Mirrors scanGetPxsSql for dbScanTn. The statements that follow differ from the scan set:
	 * there is no clear-all or barcode-list query for dbScanTn, while the query by barcode and
	 * name exists only here.
	 */
	public static final String dbScanGetPxsSql = SoTool.getInstance()
			.getDSDBScanGetPxsSql();

	/**
	 * 按类别清除数据
	 */
	public static final String dbScanClearSql = SoTool.getInstance()
			.getDSDBScanClearSql();

	/**
	 * 更新数量
	 */
	public static final String dbScanUpdateQtySql = SoTool.getInstance()
			.getDSDBScanUpdateQtySql();

	/**
	 * 数量累加
	 */
	public static final String dbScanLjQtySql = SoTool.getInstance()
			.getDSDBScanLjQtySql();

	/**
	 * 按条码、名称取结果
	 */
	public static final String dbScanGetByBarAndMingSql = SoTool.getInstance()
			.getDSDBScanGetByBarAndMingSql();

	/**
	 * 删除语句
	 */
	public static final String dbScanDeleteSql = SoTool.getInstance()
			.getDSDBScanDeleteSql();

	/**
	 * 升级语句：追加icate列(版本2)
	 */
	public static String dbScanAddICateSql = "ALTER TABLE " + dbScanTn
			+ " ADD COLUMN " + dbScanICateFn + " TEXT";

	/*
	 * 扫描明细表
	 */
	/**
	 * 表名
	 */
	public static final String smTn = SoTool.getInstance().getDSSmTn();

	/**
	 * id
	 */
	public static final String smIdFn = SoTool.getInstance().getDSSmIdFn();

	/**
	 * One of the smTn columns; this group supplies only a create-table statement and two
	 * create-index statements, with no query, update or drop SQL.
	 */
	public static final String smSmtFn = SoTool.getInstance().getDSSmSmtFn();

	/**
	 * 条码
	 */
	public static final String smBarFn = SoTool.getInstance().getDSSmBarFn();

	/**
	 * 数量
	 */
	public static final String smQtyFn = SoTool.getInstance().getDSSmQtyFn();

	/**
	 * 更新时间
	 */
	public static final String smSdtFn = SoTool.getInstance().getDSSmSdtFn();

	/**
	 * 建索引语句一
	 */
	public static String smCreateIndexSql1 = SoTool.getInstance()
			.getDSSmCreateIndeSql1();

	/**
	 * 建索引语句二
	 */
	public static String smCreateIndexSql2 = SoTool.getInstance()
			.getDSSmCreateIndeSql2();

	/**
	 * 建表语句
	 */
	public static String smCreateSql = SoTool.getInstance().getDSSmCreateSql();

	/*
	 * 多语言关键词查询表
	 */
	/**
	 * 表名
	 */
	public static final String multiLangTblTn = SoTool.getInstance()
			.getDSMultiLangTblTn();

	/**
	 * id
	 */
	public static final String multiLangTblIdFn = SoTool.getInstance()
			.getDSMultiLangTblIdFn();

	/**
	 * 内容类别
	 */
	public static final String multiLangTblSubstanceFn = SoTool.getInstance()
			.getDSMultiLangTblSubstancetFn();

	/**
	 * 关键词
	 */
	public static final String multiLangTblKeyFn = SoTool.getInstance()
			.getDSMultiLangTblKeyFn();

	/**
	 * 语言类型
	 */
	public static final String multiLangTblLanguageTypeFn = SoTool.getInstance()
			.getDSMultiLangTblLanguageTypeFn();

	/**
	 * 内容
	 */
	public static final String multiLangTblContentFn = SoTool.getInstance()
			.getDSMultiLangTblContentFn();

	/**
	 * 建索引语句一
	 */
	public static String multiLangTblCreateIndexSql1 = SoTool.getInstance()
			.getDSMultiLangTblCreateIndeSql1();

	/**
	 * 建索引语句二
	 */
	public static String multiLangTblCreateIndexSql2 = SoTool.getInstance()
			.getDSMultiLangTblCreateIndeSql2();

	/**
	 * 建表语句
	 */
	public static String multiLangTblCreateSql = SoTool.getInstance()
			.getDSMultiLangTblCreateSql();

	/*
	 * 记事表
	 */
	/**
	 * 表名
	 */
	public static final String notePadTn = SoTool.getInstance()
			.getDSNotePadTn();

	/**
	 * id
	 */
	public static final String notePadIdFn = SoTool.getInstance()
			.getDSNotePadIdFn();

	/**
	 * 标题
	 */
	public static final String notePadTitleFn = SoTool.getInstance()
			.getDSNotePadTitleFN();

	/**
	 * 内容
	 */
	public static final String notePadContentFn = SoTool.getInstance()
			.getDSNotePadContentFn();

	/**
	 * 更新时间
	 */
	public static final String notePadSdtFn = SoTool.getInstance()
			.getDSNotePadSdtFn();

	/**
	 * 建表语句
	 */
	public static String notePadCreateSql = SoTool.getInstance()
			.getDSNotePadCreateSql();

	/*
	 * 其它参数
	 */
	public static final String jlsKey = SoTool.getInstance().getDSJlsKey();

	/**
	 * smsKey, like jlsKey above and zjlsKey and zsmsKey below, is a plain String key with no use
	 * inside this class; its value comes only from its SoTool getter.
	 */
	public static final String smsKey = SoTool.getInstance().getDSSmsKey();

	/**
	 * zjlsKey and jlsKey come from different getters (getDSZjlsKey, getDSJlsKey); mind the
	 * one-letter prefix when choosing between them.
	 */
	public static final String zjlsKey = SoTool.getInstance().getDSZjlsKey();

	/**
	 * Stands to smsKey as zjlsKey stands to jlsKey by name, and is likewise read from its own
	 * getter.
	 */
	public static final String zsmsKey = SoTool.getInstance().getDSZsmsKey();

	/**
	 * 排序规则key
	 */
	public static final String pxsKey = SoTool.getInstance().getDSPxsKey();

	/**
	 * 条码参数key
	 */
	public static final String tmcfKey = SoTool.getInstance().getDSTmcfKey();

	/**
	 * 扫描产生索引
	 */
	public static final String scanIdKey = SoTool.getInstance()
			.getDSScanIDKey();

	/**
	 * 临时参数key
	 * 
	 */
	public static final String lsdKey = SoTool.getInstance().getDSLsdKey();

	/**
	 * A third key on the jls stem, after jlsKey and zjlsKey, again read from its own getter.
	 */
	public static final String yjlsKey = SoTool.getInstance().getDSYjlsKey();

	/**
	 * 上次分页标识key
	 */
	public static final String lastPageKey = SoTool.getInstance()
			.getDSLastPageKey();

	/**
	 * 索引key
	 */
	public static final String indexKey = SoTool.getInstance().getDSIndexKey();

	/**
	 * 索引序号key
	 */
	public static final String indexSeqKey = SoTool.getInstance()
			.getDSIndexSeqKey();

	/**
	 * 业务名称key
	 */
	public static final String ywmcKey = SoTool.getInstance().getDSYwmcKey();

	/**
	 * ywfnKey and the next field, ywfmKey, differ only in their final letter and come from
	 * separate getters, so swapping them compiles without complaint.
	 */
	public static final String ywfnKey = SoTool.getInstance().getDSYwfnKey();

	/**
	 * Second of the pair with ywfnKey; confirm which of the two a caller needs before using it.
	 */
	public static final String ywfmKey = SoTool.getInstance().getDSYwfmKey();

	/**
	 * 商品档名称key
	 */
	public static final String smdmcKey = SoTool.getInstance().getDSSmdmcKey();

	/**
	 * 菜单项id
	 */
	public static final String mtKey = SoTool.getInstance().getDSMtKey();

	/**
	 * 修改过的ywmc
	 */
	public static final String xgywmcKey = SoTool.getInstance()
			.getDSXgywmcKey();

	/**
	 * 修改过的ywmc序列
	 */
	public static final String xywmcKey = SoTool.getInstance().getDSXywmcKey();

	/**
	 * 修改过的symc
	 */
	public static final String xgsymcKey = SoTool.getInstance()
			.getDSXgsymcKey();

	/**
	 * 修改过的symc序列
	 */
	public static final String xsymcKey = SoTool.getInstance().getDSXsymcKey();

	/**
	 * Comes from getDSSMTKey and is a separate value from the smSmtFn column name, which comes
	 * from getDSSmSmtFn, despite the similar spelling.
	 */
	public static final String smtKey = SoTool.getInstance().getDSSMTKey();

	/**
	 * 分隔符
	 */
	public static final String separatorKey = SoTool.getInstance()
			.getDSeparatorKey();

	/**
	 * 快速查询字段
	 */
	public static final String searchedFieldKey = SoTool.getInstance()
			.getDSSerachedFieldKey();

	/**
	 * 快速查询值
	 */
	public static final String searchedValueKey = SoTool.getInstance()
			.getDSSerachedValueKey();

	/**
	 * 查询单据插入行条码
	 */
	public static final String searchedBarKey = SoTool.getInstance()
			.getDSSerachedBarKey();

	/**
	 * 查询单据插入目标行
	 */
	public static final String searchedOffsetKey = SoTool.getInstance()
			.getDSSerachedOffsetKey();

	/**
	 * 默认跳页查询行数
	 */
	public static final int pageLlsdSize = SoTool.getInstance()
			.getDSPageLlsdSize();

	/**
	 * 跳页查询-界面跳转居中偏移量
	 */
	public static final String globalOffsetKey = SoTool.getInstance()
			.getDSGlobalOffsetKey();

	/**
	 * 跳页查询-列表Item总数
	 */
	public static final String globalAllcountKey = SoTool.getInstance()
			.getDSGlobalAllcountKey();

	/**
	 * 跳页查询-目标Item下标
	 */
	public static final String globalCountKey = SoTool.getInstance()
			.getDSGlobalCountKey();

	/**
	 * 文件参数key
	 */
	public static final String globalFileKey = SoTool.getInstance()
			.getDSGlobalFileKey();

	/**
	 * 路径参数key
	 */
	public static final String globalPathKey = SoTool.getInstance()
			.getDSGlobalPathKey();

	/**
	 * 同步上传数据站点标识key
	 */
	public static final String tranStationStateKey = SoTool.getInstance()
			.getDSTranStationStateKey();

	/**
	 * 数据支持类传递 文件上传批量数量
	 */
	public static final int defUploadSize = SoTool.getInstance()
			.getDSDefUploadSize();

	/*
	 * 默认参数常量
	 */
	/**
	 * 默认系类别名
	 */
	public static final String csMrsy = SoTool.getInstance().getDSCsMrsy();

	/**
	 * 系默认类别
	 */
	public static final String[][] csSyCatas = SoTool.getInstance()
			.getDSCsSyCatas();

	/**
	 * 默认业务类别名
	 */
	public static final String csMryw = SoTool.getInstance().getDSCsMryw();

	/**
	 * 业务默认类别
	 */
	public static final String[][] csYwCatas = SoTool.getInstance()
			.getDSCsYwCatas();

	/**
	 * 凭证表单对象_JZCFSM
	 */
	public static final boolean defYwpzJzcfsm = SoTool.getInstance()
			.getDSDefYwpzJzcfsm();

	/**
	 * 凭证表单对象_BXZSYZCZ
	 */
	public static final boolean defYwpzBxzsyzcz = SoTool.getInstance()
			.getDSDefYwpzBxzsyzcz();

	/**
	 * 凭证表单对象_BNZSYZCZ
	 */
	public static final boolean defYwpzBnzsyzcz = SoTool.getInstance()
			.getDSDefYwpzBnzsyzcz();

	/**
	 * 凭证表单对象_SRSL
	 */
	public static final boolean defYwpzSrsl = SoTool.getInstance()
			.getDSDefYwpzSrsl();

	/**
	 * 凭证表单对象_SLLJ
	 */
	public static final boolean defYwpzSllj = SoTool.getInstance()
			.getDSDefYwpzSllj();

	/**
	 * 凭证表单对象_JLFK
	 */
	public static final boolean defYwpzJlfk = SoTool.getInstance()
			.getDSDefYwpzJlfk();

	/**
	 * 凭证表单对象_SEPARATOR
	 */
	public static final String defYwpzSeparatorUpload = SoTool.getInstance()
			.getDSDefYwpzSeparatopUpload();

	/**
	 * 网络参数项默认参数_SERVER
	 */
	public static final String defTxseServer = SoTool.getInstance()
			.getDSDefTxseServer();

	/**
	 * 网络参数默认参数_PORT
	 */
	public static final int defTxszPort = SoTool.getInstance()
			.getDSDefTxszPort();

	/**
	 * 网络参数默认参数_CHARSET
	 */
	public static final String defTxszCharset = SoTool.getInstance()
			.getDSDefTxszCharset();

	/**
	 * 推送参数项默认参数_XYMMYZ
	 */
	public static final boolean tyszXymmyz = SoTool.getInstance()
			.getDSTyszXymmyz();

	/**
	 * 推送参数项默认参数_PW_DEF
	 */
	public static final String tyszPwDef = SoTool.getInstance().getDSTyszPwDef();

	/**
	 * 分隔符
	 */
	public static final String smdDhSeparator = SoTool.getInstance()
			.getDSSmdDhSperator();

	/**
	 * 空整数值
	 */
	public static final int nullInt = SoTool.getInstance().getDSNullInt();

	/**
	 * 采集最大数量
	 */
	public static final int maxQtyCj = SoTool.getInstance().getDSMaxQtyCj();

	/**
	 * 数量长度
	 */
	public static final int lenGsQty = SoTool.getInstance().getDSLenGsQty();

	/**
	 * 最大端口号
	 */
	public static final int maxPort = SoTool.getInstance().getDSMaxPort();

	/*
	 * 多语言参数
	 */
	/**
	 * 多语言内容类别：参数
	 */
	public static final String multilangSubstancePara = SoTool.getInstance()
			.getDSMultilangtblSubstancePara();

	/**
	 * 多语言内容类别：类别
	 */
	public static final String multilangSubstanceCate  = SoTool.getInstance()
			.getDSMultilangtblSubstanceCate();

	/**
	 * 默认业务类别名称
	 */
	public static final String multilangDefaultCateYwName = SoTool.getInstance()
			.getDSMultilangDefaultCateYWName();
	
}
