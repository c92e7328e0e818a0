/*
 * Stores one level's configuration as an OrmLite table row. level is the primary key, and the
 * other int columns hold rates, counts and income for that level. OrmLite uses the no-argument
 * constructor to build rows it reads. The seven-argument constructor sets every column at once.
 */
package com.evvalio.unlock.boss.obj;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * 基本系统配置信息
 */
@DatabaseTable
public class BaseSystemInfo {
    /**
     * id = true makes level the table's key, so no two stored rows can share a level value.
     */
    @DatabaseField(id = true)
    private int level;// 任务等级划分（时代）
    @DatabaseField
    private String name;//任务等级名称
    @DatabaseField
    private int grandMasterShareRate;//师傅师爷分成有分成的师徒层级
    @DatabaseField
    private int masterShareRate;  //师爷收徒收益比例
    @DatabaseField
    private int numOfGivenDisciples;//师傅师爷分成每次系统赠送徒弟数量
    /**
     * incomeOfTask is stored as a plain int, and this class fixes no unit for it.
     */
    @DatabaseField
    private int incomeOfTask;
    @DatabaseField
    private int numOfDisciple;
    //每个等级收徒上限，达到收徒上限后，还可以推荐其他人做徒弟，只是不获得收益

    public BaseSystemInfo() {
    }

    /**
     * Five of the seven parameters after name are ints in a row, so swapping two arguments still
     * compiles but stores values in the wrong columns. The order is level, name,
     * grandMasterShareRate, masterShareRate, numOfGivenDisciples, incomeOfTask, numOfDisciple.
     */
    public BaseSystemInfo(int level, String name, int grandMasterShareRate, int masterShareRate, int numOfGivenDisciples, int incomeOfTask, int numOfDisciple) {
        this.level = level;
        this.name = name;
        this.grandMasterShareRate = grandMasterShareRate;
        this.masterShareRate = masterShareRate;
        this.numOfGivenDisciples = numOfGivenDisciples;
        this.incomeOfTask = incomeOfTask;
        this.numOfDisciple = numOfDisciple;
    }

    public int getNumOfDisciple() {
        return numOfDisciple;
    }

    public void setNumOfDisciple(int numOfDisciple) {
        this.numOfDisciple = numOfDisciple;
    }

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getGrandMasterShareRate() {
        return grandMasterShareRate;
    }

    public void setGrandMasterShareRate(int grandMasterShareRate) {
        this.grandMasterShareRate = grandMasterShareRate;
    }

    public int getMasterShareRate() {
        return masterShareRate;
    }

    public void setMasterShareRate(int masterShareRate) {
        this.masterShareRate = masterShareRate;
    }

    public int getNumOfGivenDisciples() {
        return numOfGivenDisciples;
    }

    public void setNumOfGivenDisciples(int numOfGivenDisciples) {
        this.numOfGivenDisciples = numOfGivenDisciples;
    }

    public int getIncomeOfTask() {
        return incomeOfTask;
    }

    public void setIncomeOfTask(int incomeOfTask) {
        this.incomeOfTask = incomeOfTask;
    }
}
