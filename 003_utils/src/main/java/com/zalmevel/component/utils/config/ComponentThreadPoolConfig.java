/*
 * Registers the executor bean named componentExecutor: a Spring pool of 10 core and 50 max threads
 * with a 5000-slot queue. It is wrapped by TtlExecutors so thread-local values of the submitting
 * thread reach the tasks.
 */
package com.zalmevel.component.utils.config;

import com.alibaba.ttl.threadpool.TtlExecutors;

import java.util.concurrent.Executor;
import java.util.concurrent.ThreadPoolExecutor;

import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;
import org.springframework.scheduling.concurrent.ThreadPoolTaskExecutor;

@Configuration
public class ComponentThreadPoolConfig {

    @Bean("componentExecutor")
    public Executor taskExecutor(){
        ThreadPoolTaskExecutor taskExecutor = new ThreadPoolTaskExecutor();
        taskExecutor.setCorePoolSize(10);
        taskExecutor.setMaxPoolSize(50);
        taskExecutor.setQueueCapacity(5000);
        // Seconds; because core threads may time out, even the core ten exit after this idle time.
        taskExecutor.setKeepAliveSeconds(30000);
        taskExecutor.setThreadNamePrefix("componentExecutor-");
        taskExecutor.setAllowCoreThreadTimeOut(true);
        // With a full queue and 50 busy threads, the caller runs the task itself.
        taskExecutor.setRejectedExecutionHandler(new ThreadPoolExecutor.CallerRunsPolicy());
        taskExecutor.initialize();
        return TtlExecutors.getTtlExecutor(taskExecutor);
    }
}
