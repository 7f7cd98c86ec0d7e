/*
 * Keeps a bounded history of the most recent elements. add appends and drops the oldest once more
 * than size are held, while preElemet tracks the newest element for getLast. subListAfter reads
 * the newest few elements, and copyFrom replaces the contents with those of another queue.
 */
package com.velneren.roso.sdk.location;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.Queue;

/**
 * 先入先出队列
 */
public class FIFOQueue<T> {

    private Queue<T> queue = new LinkedList<>();

    /** 最后加入队列的元素 */
    private T preElemet;

    /**
     * 先入先出队列中元素的个数
     */
    private int size;

    public FIFOQueue(int size) {
        this.size = size;
    }

    public FIFOQueue add(T t){
        preElemet = t;
        queue.offer(t);
        // With size 3, adding a, b, c and d leaves b, c, d.
        if(queue.size() > size){
            queue.poll();
        }
        return this;
    }

    public T getFirst(){
        return queue.size() == 0 ? null : queue.element();
    }

    public T getLast(){
        // clear leaves preElemet set, so the size check is what stops getLast from returning an
        // element that was removed.
        return queue.size() == 0 ? null : preElemet;
    }

    /**
     * 取出队列末尾的 index+1 个元素组成的列表
     * @param index 末尾元素个数减一
     * @return 末尾元素列表
     */
    public List<T> subListAfter(int index){
        List<T> list = new ArrayList<>();
        int s = queue.size();
        if(index > s){
            index = s;
        }
        int i = 0;
        for(T t : queue){
            // For the queue a, b, c, d and index 1 the cut is 4 - 1 - 1 = 2, giving c, d; an index
            // of 3 or more gives all four, and an index of -1 gives an empty list.
            if(i >= s - index - 1){
                list.add(t);
            }
            i ++;
        }
        return list;
    }

    public Queue<T> getQueue(){
        return queue;
    }

    public void clear(){
        if(queue.size() > 0){
            queue.clear();
        }
    }

    /**
     * 直接复制另一个队列中的元素到当前队列中，并清空之前的元素
     */
    public FIFOQueue copyFrom(FIFOQueue q){
        clear();
        // The source's contents are taken whole, even if they exceed this queue's size.
        queue.addAll(q.getQueue());
        preElemet = (T) q.preElemet;
        return this;
    }

    @Override
    public String toString(){
        return queue.toString();
    }
}
