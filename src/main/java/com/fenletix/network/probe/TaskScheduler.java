package com.fenletix.network.probe;

import android.os.CountDownTimer;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.fenletix.core.util.log.GSLogger;

import java.util.ArrayList;
import java.util.List;

/**
 * Runs each task on its own CountDownTimer for one round. When all tasks finish, it waits and then
 * calls NetWorkProbe.init(), which fetches the list again and builds a new scheduler.
 */
public class TaskScheduler {
    private List<Task> taskList = new ArrayList<>();
    private long taskIntervalMs; // 整轮任务开启间隔，单位毫秒
    private boolean isRunning; // 标记是否正在执行任务
    private int runningTaskCount; // 当前轮次运行中的任务数
    private long currentRoundStartTime; // 当前轮次开始时间

    private final List<CountDownTimer> taskTimerList;

    private CountDownTimer roundWaitTimer;

    private static final String TAG = "NetWorkProbe";

    public TaskScheduler(JSONObject taskData) {

        try {


            long taskIntervalSeconds = taskData.getLong("task_interval_seconds");
            this.taskIntervalMs = taskIntervalSeconds * 1000;
            // The round interval has a floor of 10 minutes: 300 s becomes 600000 ms, and 900 s
            // stays 900000 ms.
            if (taskIntervalMs < 10 * 60 * 1000) {
                this.taskIntervalMs = 10 * 60 * 1000;
            }

            JSONArray taskListArray = taskData.getJSONArray("task_list");
            for (int i = 0; i < taskListArray.size(); i++) {
                JSONObject taskJson = taskListArray.getJSONObject(i);
                Task task = new Task(taskJson);
                taskList.add(task);
            }
        } catch (Exception e) {
            // Tasks parsed before the exception are kept, and the rest are dropped.
            GSLogger.d(TAG, "TaskScheduler exception: " + e.getMessage());
        }

        // These run even after an exception, so taskList and taskTimerList are always non-null.
        this.isRunning = false;
        this.runningTaskCount = 0;
        this.taskTimerList = new ArrayList<>();
    }

    /**
     * 启动任务调度器
     */
    public void start() {
        if (isRunning) {
            GSLogger.d(TAG, "TaskScheduler 调度器已在运行中，无需重复启动");
            return;
        }
        isRunning = true;
        startCurrentRound(); // 启动首轮任务
    }

    /**
     * 停止任务调度器
     */
    public void stop() {
        // Resets counts so that a later start() begins every task from zero.
        if (!isRunning) {
            GSLogger.d(TAG, "TaskScheduler 调度器已停止，无需重复操作");
            return;
        }
        GSLogger.d(TAG, "TaskScheduler 停止任务调度，取消所有任务");

        // 取消所有任务定时器
        for (CountDownTimer timer : taskTimerList) {
            timer.cancel();
        }
        taskTimerList.clear();
        if (roundWaitTimer != null) {
            roundWaitTimer.cancel();
            roundWaitTimer = null;
        }

        isRunning = false;
        runningTaskCount = 0;
        currentRoundStartTime = 0;

        // 重置所有任务执行次数
        for (Task task : taskList) {
            while (task.getExecutedCount() > 0) {
                task.resetExecutedCount();
            }
        }
    }

    /**
     * 检查任务调度器是否在运行状态
     */
    public boolean isTaskRunning() {
        return isRunning;
    }

    /**
     * 启动当前轮次的任务
     */
    private void startCurrentRound() {
        // Round duration is measured from here by checkAndStartNextRound.
        currentRoundStartTime = System.currentTimeMillis();
        // Each task must report completion through onFinish before the next round is scheduled.
        runningTaskCount = taskList.size();
        for (final Task task : taskList) {

            while (task.getExecutedCount() > 0) {
                // 重置执行次数，确保多轮任务执行数量正确
                task.resetExecutedCount();
            }

            NetworkDataCollectorTools.getInstance().setTaskList(taskList);
            // 任务执行计时器（按请求间隔执行多次）

            long timerDuration =
                    task.getRequestIntervalMs() * task.getRequestCount() > taskIntervalMs ?
                            task.getRequestIntervalMs() * (task.getRequestCount() - 1) + 1000 :
                            task.getRequestIntervalMs() * task.getRequestCount();
            // onTick fires at start and then every interval, so interval × count allows count
            // requests, for example 15000 × 4 = 60000 ms. If that exceeds the round interval, the
            // duration becomes interval × (count − 1) + 1000, for example 60 s × 12 > 600 s gives
            // 661000 ms.
            CountDownTimer taskTimer = new CountDownTimer(timerDuration, task.getRequestIntervalMs()) {
                @Override
                public void onTick(long millisUntilFinished) {
                    // The timer keeps ticking after the quota is reached. Completed tasks skip the
                    // tick so no extra request is sent.
                    if (task.isTaskCompleted()) {
                        GSLogger.d(TAG, "TaskScheduler 任务: " + task.getTaskName() + ", 已完成，跳过本次onTick");
                        return;
                    }
                    executeTask(task);
                }

                @Override
                public void onFinish() {
                    // Every task is counted down when its timer ends, including a domain task or
                    // one whose interface is not http, which never reach their count. The reset
                    // prepares it for the next round.
                    task.resetExecutedCount();
                    decrementRunningTaskCount();
                }
            };

            taskTimer.start();
            taskTimerList.add(taskTimer);
        }
    }

    /**
     * 执行单个任务
     */
    private void executeTask(final Task task) {
        //从request_target中获取interface字段并调用
        if (task.getTargetType().equals("domain")) {
            // Domain targets send nothing here, and their count never rises.
            return;
        }
        // request_target is a JSON string whose "interface" must start with "http". The count
        // rises before the request is sent, so it counts attempts, not successes.
        JSONObject requestTargetJSON = JSON.parseObject(task.getRequestTarget());
        String interfaceInfo = requestTargetJSON.getString("interface");
        if (interfaceInfo.startsWith("http")) {
            task.incrementExecutedCount();
            HttpHelper.getInstance().get(task,interfaceInfo);
        } else {
            GSLogger.d(TAG, "TaskScheduler 无法执行， url格式错误：" + interfaceInfo);
        }
    }


    /**
     * 减少运行中任务数，任务全部完成时触发下一轮调度
     */
    private synchronized void decrementRunningTaskCount() {
        // The next-round check runs once the last task of the round reports, and also if the count
        // drops below zero.
        runningTaskCount--;
        if (runningTaskCount <= 0) {
            checkAndStartNextRound();
        }
    }

    /**
     * 检查是否可以开启下一轮任务（满足间隔时间要求）
     */
    private void checkAndStartNextRound() {
        // 计算当前轮次已耗时 = 当前时间 - 轮次开始时间
        long currentRoundDuration = System.currentTimeMillis() - currentRoundStartTime;

        // Finished timers are dropped here. The next round's timers come from the new scheduler
        // that init() creates.
        taskTimerList.clear();
        // 比较耗时与设定的间隔时间
        if (currentRoundDuration >= taskIntervalMs) {
            // 耗时已达标，直接开启下一轮
            GSLogger.d(TAG, "TaskScheduler 当前轮次耗时达标，立即开启下一轮任务");
            // The next round goes through init(), so the task list is fetched from the server
            // again.
            NetWorkProbe.getInstance().init();
        } else {
            // 耗时未达标，等待剩余时间后再开启下一轮
            final long remainingWaitMs = taskIntervalMs - currentRoundDuration;
            // The wait is taskIntervalMs minus the time the round took, for example 600000 −
            // 300000 = 300000 ms.
            GSLogger.d(TAG, "TaskScheduler 当前轮次耗时未达标，需等待" + remainingWaitMs + "ms后开启下一轮");

            // 延迟等待计时器
            roundWaitTimer = new CountDownTimer(remainingWaitMs, remainingWaitMs) {
                @Override
                public void onTick(long millisUntilFinished) {}

                @Override
                public void onFinish() {
                    GSLogger.d(TAG, "TaskScheduler 轮次间等待时间结束，开启下一轮任务");
                    // Cleared before init() runs, so stop() finds no pending wait to cancel.
                    roundWaitTimer = null;
                    NetWorkProbe.getInstance().init();
                }
            };
            roundWaitTimer.start();
        }
    }
}
