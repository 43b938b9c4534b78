package com.norvilix.mqtt;

import com.norvilix.onem2m.OneM2mLogger;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.SortedMap;
import java.util.concurrent.ConcurrentSkipListMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.eclipse.paho.client.mqttv3.MqttException;
import org.eclipse.paho.client.mqttv3.MqttPersistenceException;
import org.eclipse.paho.client.mqttv3.MqttSecurityException;
import org.eclipse.paho.client.mqttv3.MqttTopic;

/**
 * Dispatches messages from one connection to many listeners. Listeners are indexed by the topic
 * filter cut at its first wildcard, and each filter is checked exactly with MqttTopic.isMatched.
 */
public class MqttNotiHandlerMultiCallback {

    MqttConnection connection;
    OneM2mLogger logger = OneM2mLogger.getLogger(getClass());
    /**
     * Shared by all instances; listeners run on it, not on the MQTT callback thread.
     */
    static ExecutorService es = Executors.newCachedThreadPool();

    /**
     * Longest common prefix, e.g. "a/b/c" and "a/x" give "a/".
     */
    private static String getCommonString(String str1, String str2) {
        StringBuilder buf = new StringBuilder();
        for(int i=0;i<str1.length() && i<str2.length();i++) {
            if(str1.charAt(i) == str2.charAt(i)) buf.append(str1.charAt(i));
            else break;
        }
        return buf.toString();
    }

    private static class TopicSubscriber {
        String topic;
        /**
         * The handler does not keep listeners alive. A caller must hold its listener, or
         * deliveries stop and the entry is pruned.
         */
        WeakReference<MqttMessageListener> listener;

        public TopicSubscriber(String topic, MqttMessageListener listener) {
            this.topic = topic;
            this.listener = new WeakReference<>(listener);
        }
        
        @Override
        public int hashCode() {
            return topic.hashCode() + listener.hashCode();
        }
        
        @Override
        public boolean equals(Object obj) {
            if(obj instanceof TopicSubscriber) {
                TopicSubscriber that = (TopicSubscriber) obj;

                // Same topic and same listener instance, compared by identity.
                if(this.topic.equals(that.topic) && this.listener.get() == that.listener.get()) return true;
            }

            return false;
        }
    }

    private static class TreeMapEntry {
        String key;
        /**
         * Replaced, never changed in place, so the dispatch can iterate it while others subscribe.
         */
        volatile List<TopicSubscriber> list = new ArrayList<>();
        
        public TreeMapEntry(String key) {
            this.key = key;
        }
    }
    /**
     * Keys sort in descending order. A concurrent map, as subscribe, unsubscribe and the dispatch
     * run on different threads, and the dispatch removes entries while it iterates.
     */
    ConcurrentSkipListMap<String, TreeMapEntry> subscriber = new ConcurrentSkipListMap<String, TreeMapEntry>((o1, o2) -> -o1.compareTo(o2));
      
    MqttNotiHandlerMultiCallback(MqttConnection connection) {
    	this.connection = connection;
        this.connection.setCallback((topic, payload) -> {
            // subscriber is ordered in reverse, so tailMap(key) yields the keys not greater than key
            // The empty key, of a filter that starts with a wildcard, is looked up last.
            for(String key = topic; key != null; key = key.length() > 0 ? key.substring(0, key.length() - 1) : null) {
                SortedMap<String, TreeMapEntry> matches = subscriber.tailMap(key);
                
                if(!matches.isEmpty()) {
                    for(TreeMapEntry entry : matches.values()) {
                        if(key.startsWith(entry.key)) {
                            boolean deleted = false;
                            // Later entries are tested against this shorter matched key, so nested
                            // prefixes such as "a/b/" and then "a/" both match in one pass.
                            key = entry.key;
                            
                            for(TopicSubscriber s : entry.list) {
                                // The prefix only narrows the candidates; the full filter decides
                                // delivery.
                                if(MqttTopic.isMatched(s.topic, topic)) {
                                    MqttMessageListener listener = s.listener.get();
                                    if(listener != null) {
                                        // The listener is held strongly until the task runs.
                                        es.submit(() -> listener.messageArrived(topic, payload));
                                    }
                                    else {
                                        logger.error("MqttMessageListener Garbage collected");
                                        deleted = true;
                                    }
                                }
                            }

                            // The list is rebuilt rather than edited in place, and the entry is
                            // dropped from the map once no listener is left.
                            if(deleted) {
                                synchronized(entry) {
                                    List<TopicSubscriber> list = new ArrayList<>();
                                    for(int i=0;i<entry.list.size();i++) {
                                        TopicSubscriber s = entry.list.get(i);
                                        if(s.listener.get() != null) list.add(s);
                                    }
                                    entry.list = list;

                                    if(entry.list.size() == 0) {
                                        subscriber.remove(entry.key);
                                        logger.error("subscribed MQTT Topic %s removed", entry.key);
                                    }
                                }
                            }
                        }
                        else {
                            key = getCommonString(key, entry.key);
                            
                            // With no common prefix left, only the empty key can still be a prefix
                            // of the topic.
                            if(key.length() == 0 && !subscriber.containsKey("")) return;
                            // the trailing character is stripped again by the outer loop
                            key += "0";
                            break;
                        }
                    }
                }
            }
        });

    }

    /**
     * Cuts at the first '+', or before the "/#" that ends a filter, which also matches its parent.
     * For example, "hello/+/world" gives "hello/", "hello/#" gives "hello", and "+/x" and "#" give
     * "".
     */
    public String removeTopicWildCard(String topic) {
        int plus_index = topic.indexOf('+');
        String topicWildCardRemoved = topic;
        
        if(plus_index < 0 && topic.endsWith("#")) {
            plus_index = Math.max(topic.length() - 2, 0);
        }
        if(plus_index >= 0) {
            topicWildCardRemoved = topic.substring(0, plus_index); 
        }

        return topicWildCardRemoved;
    }
    
    public synchronized void subscribe(String topic, MqttMessageListener callback) throws MqttException {
        String topicWildCardRemoved = removeTopicWildCard(topic);
        TreeMapEntry entry = subscriber.get(topicWildCardRemoved);

        if(entry == null) {
            entry = new TreeMapEntry(topicWildCardRemoved);
        }
        
        TopicSubscriber s = new TopicSubscriber(topic, callback);
        
        // The same topic and listener are added only once. The entry is put under its lock, so a
        // new one enters the map with its listener, and one the dispatch has just removed as empty
        // comes back.
        synchronized(entry) {
            if(!entry.list.contains(s)) {
                List<TopicSubscriber> list = new ArrayList<>(entry.list);
                list.add(s);
                entry.list = list;
            }
            subscriber.put(topicWildCardRemoved, entry);
        }

        connection.subscribe(topic);
    }

    public MqttConnection getConnection() {
        return this.connection;
    }

    public void connect() throws MqttSecurityException, MqttException {
        this.connection.connect();
    }

    public void publish(String requestTopic, String content) throws MqttPersistenceException, MqttException {
        this.connection.publish(requestTopic, content);
    }

    public void publish(String topic, String content, int qos) throws MqttPersistenceException, MqttException {
        this.connection.publish(topic, content, qos);
    }
    
    public MqttTopic getTopic(String topic) {
        return this.connection.getTopic(topic);
    }

    public void setDefaultQos(int qos) {
        this.connection.setDefaultQos(qos);
        
    }

    /**
     * Removes every subscription of l stored under the same cut key, whatever its full topic. The
     * broker subscription and the map entry are left in place.
     */
    public void unsubscribe(String topic, MqttMessageListener l) {
        String topicWildCardRemoved = removeTopicWildCard(topic);
        TreeMapEntry entry = subscriber.get(topicWildCardRemoved);
        
        if(entry != null) {
            synchronized(entry) {
                ArrayList<TopicSubscriber> list = new ArrayList<>();
                for(int i=0;i<entry.list.size();i++) {
                    TopicSubscriber s = entry.list.get(i);
                    if(s.listener.get() != l) {
                        list.add(s);
                    }
                }
                entry.list = list;
            }
        }
    }
}
