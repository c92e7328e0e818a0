package com.evvalio.unlock.boss.lock.services;

/**
 * 应用注册的锁屏服务 (action com.obvelia.service.LOCKER_SERVICE); 锁屏触发逻辑都在 {@link LockerService}。
 */
public class BossLockerService extends LockerService {
}
