/*
 * The stub server's (stubs/server) social services under timeline/: profiles with their pages of
 * posts, new posts with an uploaded photo or video, status, likes, comments and replies, follows
 * and the followers and following lists, tags and check-ins at the merchants near a place. Its
 * records start from the seed's social users, posts and follows and are kept in memory here; a
 * store of the catalogue is the merchant whose user id is its store id.
 */
package com.fendetix.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

final class TimelineServices {

	/** Posts, followers and places in one page. */
	static final int PAGE_SIZE = 10;

	/** A post, a comment on it or a reply to a comment. */
	private static class Entry {
		String id, userId, text, date, time;
		String mediaType = "2", media = "", mediaThumb = "", description = "";
		final List<String> tagged = new ArrayList<String>();
		final Set<String> likes = new LinkedHashSet<String>();
		final List<Entry> comments = new ArrayList<Entry>();
	}

	private final State state;
	private final Map<String, JsonObject> users = new LinkedHashMap<String, JsonObject>();
	private final Map<String, Set<String>> following = new HashMap<String, Set<String>>();
	private final List<Entry> posts = new ArrayList<Entry>();
	private final Map<String, Entry> comments = new HashMap<String, Entry>();

	private TimelineServices(State state) {
		this.state = state;
		for (JsonElement user : state.seedList("socialUsers")) {
			users.put(user.getAsJsonObject().get("userId").getAsString(), user.getAsJsonObject());
		}
		for (JsonElement follow : state.seedList("follows")) {
			follows(follow.getAsJsonArray().get(0).getAsString()).add(follow.getAsJsonArray().get(1).getAsString());
		}
		for (JsonElement seed : state.seedList("socialPosts")) {
			JsonObject p = seed.getAsJsonObject();
			Entry post = entry(p.get("userId").getAsString(), p.get("text").getAsString());
			post.date = p.get("date").getAsString();
			post.time = p.get("time").getAsString();
			post.description = p.get("description").getAsString();
			if (p.has("media")) {
				post.mediaType = "0";
				post.media = p.get("media").getAsString();
				post.mediaThumb = post.media;
			}
			for (JsonElement id : p.getAsJsonArray("tagged")) {
				post.tagged.add(id.getAsString());
			}
			for (JsonElement id : p.getAsJsonArray("likes")) {
				post.likes.add(id.getAsString());
			}
			for (JsonElement c : p.getAsJsonArray("comments")) {
				JsonArray comment = c.getAsJsonArray();
				Entry added = entry(comment.get(0).getAsString(), comment.get(1).getAsString());
				post.comments.add(added);
				comments.put(added.id, added);
				for (int i = 2; i + 1 < comment.size(); i += 2) {
					added.comments.add(entry(comment.get(i).getAsString(), comment.get(i + 1).getAsString()));
				}
			}
			posts.add(0, post);
		}
	}

	static void register(StubServer server) {
		final TimelineServices s = new TimelineServices(server.state);
		server.add("timeline/get", s::timeline);
		server.add("timeline/post", s::post);
		server.add("timeline/status", request -> {
			JsonObject user = s.user(request.str("userId"));
			if (user == null || request.str("status").trim().isEmpty()) {
				return Reply.lower(false, user == null ? "Please log in first." : "Status can not be empty.", null);
			}
			user.addProperty("status", request.str("status").trim());
			return Reply.lower(true, "Status updated.", null);
		});
		server.add("timeline/like", s::like);
		server.add("timeline/comments", request -> {
			Entry post = s.find(request.str("postId"));
			JsonArray list = new JsonArray();
			for (Entry comment : post == null ? new ArrayList<Entry>() : post.comments) {
				list.add(s.comment(comment, request.baseUrl));
			}
			return Reply.lower(post != null, post != null ? "" : "No such post.", list);
		});
		server.add("timeline/comment", s::addComment);
		server.add("timeline/replies", request -> {
			Entry comment = s.comments.get(request.str("commentId"));
			JsonArray list = new JsonArray();
			for (Entry reply : comment == null ? new ArrayList<Entry>() : comment.comments) {
				JsonObject row = s.person(reply.userId, request.baseUrl, "profileImage");
				row.addProperty("reply", reply.text);
				row.addProperty("time", reply.date + " " + reply.time);
				list.add(row);
			}
			return Reply.lower(comment != null, comment != null ? "" : "No such comment.", list);
		});
		server.add("timeline/follow", s::follow);
		server.add("timeline/followers", s::followers);
		server.add("timeline/tag", s::tag);
		server.add("timeline/checkin", s::checkIn);
	}

	/**
	 * The social profile of a user id: a seed social user, an account (State.users), a store as
	 * its merchant, or one made for any other id that a request carries; null for no id or the
	 * guest id "0".
	 */
	JsonObject user(String id) {
		if (id.isEmpty() || id.equals("0")) {
			return null;
		}
		JsonObject user = users.get(id);
		if (user == null) {
			JsonObject account = state.users.get(id), store = account == null ? StoreServices.store(state, id) : null;
			String[] name = (account != null ? text(account, "name") : store != null ? text(store, "storeName")
					: "User " + id).split(" ", 2);
			user = new JsonObject();
			user.addProperty("userId", id);
			user.addProperty("userType", store == null ? "0" : text(store, "storeType"));
			user.addProperty("firstName", name[0]);
			user.addProperty("lastName", name.length > 1 ? name[1] : "");
			user.addProperty("userImage", account != null ? text(account, "userImage") : text(store, "storeImage"));
			if (store != null) {
				user.addProperty("address", text(store, "address"));
				user.addProperty("latitude", text(store, "lat"));
				user.addProperty("longitude", text(store, "lng"));
				user.addProperty("offers", text(store, "offerName").isEmpty() ? "0" : "1");
				user.addProperty("minimumOrderValue", text(store, "minOrderValue"));
				user.addProperty("minimumOrderTime", text(store, "delievery"));
				user.addProperty("contactAddress", text(store, "address") + ", " + text(store, "cityName"));
			}
			users.put(id, user);
		}
		return user;
	}

	private static String text(JsonObject object, String key) {
		JsonElement value = object == null ? null : object.get(key);
		return value == null || value.isJsonNull() ? "" : value.getAsString();
	}

	private static boolean merchant(JsonObject user) {
		return !text(user, "userType").equals("0");
	}

	private Set<String> follows(String userId) {
		Set<String> set = following.get(userId);
		if (set == null) {
			set = new LinkedHashSet<String>();
			following.put(userId, set);
		}
		return set;
	}

	private List<String> followersOf(String userId) {
		List<String> list = new ArrayList<String>();
		for (Map.Entry<String, Set<String>> follower : following.entrySet()) {
			if (follower.getValue().contains(userId)) {
				list.add(follower.getKey());
			}
		}
		return list;
	}

	private Entry entry(String userId, String text) {
		Entry entry = new Entry();
		entry.id = state.nextId();
		entry.userId = userId;
		entry.text = text;
		Date now = new Date();
		entry.date = new SimpleDateFormat("dd MMM yyyy", Locale.US).format(now);
		entry.time = new SimpleDateFormat("HH:mm:ss", Locale.US).format(now);
		return entry;
	}

	private Entry find(String postId) {
		for (Entry post : posts) {
			if (post.id.equals(postId)) {
				return post;
			}
		}
		return null;
	}

	private static String url(String baseUrl, String image) {
		return image.isEmpty() || image.startsWith("http") ? image : baseUrl + "images/" + image;
	}

	/** The addresses of comma-separated image names. */
	private static String urls(String baseUrl, String images) {
		StringBuilder urls = new StringBuilder();
		for (String image : images.isEmpty() ? new String[0] : images.split(",")) {
			urls.append(urls.length() == 0 ? "" : ",").append(url(baseUrl, image.trim()));
		}
		return urls.toString();
	}

	/** A user's names and picture, with the picture under the given key. */
	private JsonObject person(String userId, String baseUrl, String imageKey) {
		JsonObject user = user(userId);
		JsonObject row = new JsonObject();
		row.addProperty("userId", userId);
		row.addProperty("username", text(user, "username"));
		row.addProperty("firstName", text(user, "firstName"));
		row.addProperty("lastName", text(user, "lastName"));
		row.addProperty(imageKey, url(baseUrl, text(user, "userImage")));
		return row;
	}

	/** The subject of a profile request is otherUserId, its viewer userId; either stands in for the other. */
	private static String[] subjectAndViewer(Request request) {
		String subject = request.str("otherUserId").isEmpty() ? request.str("userId") : request.str("otherUserId");
		return new String[] { subject, request.str("userId").isEmpty() ? subject : request.str("userId") };
	}

	private static <T> List<T> page(List<T> all, Request request) {
		int page = request.str("page").isEmpty() ? 1 : Math.max(1, Integer.parseInt(request.str("page")));
		return all.subList(Math.min(all.size(), (page - 1) * PAGE_SIZE), Math.min(all.size(), page * PAGE_SIZE));
	}

	private Object timeline(Request request) {
		String[] ids = subjectAndViewer(request);
		JsonObject user = user(ids[0]);
		if (user == null) {
			return Reply.lower(false, "No such user.", null);
		}
		JsonObject data = user.deepCopy();
		data.remove("userType");
		data.addProperty("profileType", text(user, "userType"));
		data.addProperty("userImage", url(request.baseUrl, text(user, "userImage")));
		for (String key : new String[] { "address", "status", "rating", "offers", "minimumOrderValue",
				"minimumOrderTime", "contactAddress", "contactNumber" }) {
			data.addProperty(key, text(user, key));
		}
		if (merchant(user)) {
			data.addProperty("rating", ReviewServices.vendorRating(state, StoreServices.store(state, ids[0])));
		}
		data.addProperty("isFollowing", follows(ids[1]).contains(ids[0]) ? "1" : "0");
		data.addProperty("countReviews", reviewCount(ids[0]));
		data.addProperty("countFollowers", followersOf(ids[0]).size());
		data.addProperty("countFollowing", follows(ids[0]).size());
		// Your own timeline also shows the posts of those you follow; anyone's shows posts they are tagged in.
		List<Entry> shown = new ArrayList<Entry>();
		for (Entry post : posts) {
			if (post.userId.equals(ids[0]) || post.tagged.contains(ids[0])
					|| ids[0].equals(ids[1]) && follows(ids[0]).contains(post.userId)) {
				shown.add(post);
			}
		}
		JsonArray rows = new JsonArray();
		for (Entry post : page(shown, request)) {
			rows.add(post(post, ids[1], request.baseUrl));
		}
		data.add("timeline", rows);
		return Reply.lower(true, "", data);
	}

	/** A merchant's reviews, or those a user has written (State.reviews). */
	private int reviewCount(String userId) {
		String key = merchant(user(userId)) ? "storeId" : "userId";
		int count = 0;
		for (JsonObject review : state.reviews) {
			count += text(review, key).equals(userId) ? 1 : 0;
		}
		return count;
	}

	private JsonObject post(Entry post, String viewer, String baseUrl) {
		JsonObject author = user(post.userId);
		JsonObject row = person(post.userId, baseUrl, "profileImage");
		row.addProperty("postId", post.id);
		row.addProperty("userType", text(author, "userType"));
		row.addProperty("description", post.description);
		row.addProperty("message", post.text);
		row.addProperty("postDate", post.date);
		row.addProperty("postTime", post.time);
		row.addProperty("isMedia", post.media.isEmpty() ? "0" : "1");
		row.addProperty("mediaType", post.mediaType);
		row.addProperty("media", urls(baseUrl, post.media));
		row.addProperty("mediaThumb", urls(baseUrl, post.mediaThumb));
		row.addProperty("israting", "0");
		row.addProperty("rating", "");
		row.addProperty("isFavorite", post.likes.contains(viewer) ? "1" : "0");
		row.addProperty("totalLikes", post.likes.size());
		row.addProperty("totalComments", post.comments.size());
		row.addProperty("countReviews", reviewCount(post.userId));
		row.addProperty("countFollowers", followersOf(post.userId).size());
		JsonArray tagged = new JsonArray();
		for (String id : post.tagged) {
			JsonObject other = person(id, baseUrl, "profileImage");
			other.add("otherUserId", other.remove("userId"));
			other.addProperty("userType", text(user(id), "userType"));
			tagged.add(other);
		}
		row.add("otherUserDetails", tagged);
		return row;
	}

	private Object post(Request request) {
		String userId = request.str("userId");
		boolean media = !request.files.isEmpty() && !request.str("type").equals("2");
		if (user(userId) == null || !media && request.str("text").trim().isEmpty()) {
			return Reply.lower(false, user(userId) == null ? "Please log in first." : "Nothing to post.", null);
		}
		Entry post = entry(userId, request.str("text").trim());
		if (media) {
			post.mediaType = request.str("type");
			post.media = state.saveImage(request.files.get(0));
			post.mediaThumb = post.mediaType.equals("1") ? "" : post.media;
		}
		posts.add(0, post);
		return Reply.lower(true, "Posted.", post(post, userId, request.baseUrl));
	}

	private Object like(Request request) {
		Entry post = find(request.str("postId"));
		String userId = request.str("userId");
		if (post == null || user(userId) == null) {
			return Reply.lower(false, post == null ? "No such post." : "Please log in first.", null);
		}
		boolean liked = post.likes.add(userId) || !post.likes.remove(userId);
		JsonObject data = new JsonObject();
		data.addProperty("isFavorite", liked ? "1" : "0");
		data.addProperty("totalLikes", post.likes.size());
		return Reply.lower(true, liked ? "Liked." : "Like removed.", data);
	}

	private JsonObject comment(Entry comment, String baseUrl) {
		JsonObject row = person(comment.userId, baseUrl, "profileImage");
		row.addProperty("commentId", comment.id);
		row.addProperty("comment", comment.text);
		row.addProperty("time", comment.date + " " + comment.time);
		row.addProperty("replyCount", comment.comments.size());
		if (!comment.comments.isEmpty()) {
			Entry last = comment.comments.get(comment.comments.size() - 1);
			JsonObject replier = person(last.userId, baseUrl, "image");
			row.addProperty("lastReply", last.text);
			row.addProperty("lastRepliedFirstName", text(replier, "firstName"));
			row.addProperty("lastRepliedLastName", text(replier, "lastName"));
			row.addProperty("lastRepliedProfileImage", text(replier, "image"));
			row.addProperty("lastRepliedTime", last.date + " " + last.time);
		}
		return row;
	}

	/** Type "0" comments on the post id, type "1" replies to the comment id. */
	private Object addComment(Request request) {
		boolean reply = request.str("type").equals("1");
		String userId = request.str("userId");
		Entry post = reply ? comments.get(request.str("id")) : find(request.str("id"));
		if (post == null || user(userId) == null || request.str("comment").trim().isEmpty()) {
			return Reply.lower(false, post == null ? "Nothing to comment on." : user(userId) == null
					? "Please log in first." : "Comment can not be empty.", null);
		}
		Entry comment = entry(userId, request.str("comment").trim());
		post.comments.add(comment);
		if (!reply) {
			comments.put(comment.id, comment);
		}
		return Reply.lower(true, reply ? "Reply added." : "Comment added.", null);
	}

	private Object follow(Request request) {
		String userId = request.str("userId"), other = request.str("otherUserId");
		if (user(userId) == null || user(other) == null || userId.equals(other)) {
			return Reply.lower(false, userId.equals(other) ? "You can not follow yourself." : "No such user.", null);
		}
		if (request.str("action").equals("1")) {
			follows(userId).add(other);
		} else {
			follows(userId).remove(other);
		}
		JsonObject data = new JsonObject();
		data.addProperty("isFollowing", follows(userId).contains(other) ? "1" : "0");
		data.addProperty("countFollowers", followersOf(other).size());
		return Reply.lower(true, "", data);
	}

	/** Type "0" lists the subject's followers, type "1" those the subject follows. */
	private Object followers(Request request) {
		String[] ids = subjectAndViewer(request);
		if (user(ids[0]) == null) {
			return Reply.lower(false, "No such user.", null);
		}
		List<String> all = request.str("type").equals("1") ? new ArrayList<String>(follows(ids[0]))
				: followersOf(ids[0]);
		JsonArray rows = new JsonArray();
		for (String id : page(all, request)) {
			JsonObject row = person(id, request.baseUrl, "userImage");
			row.addProperty("isFollowing", follows(ids[1]).contains(id) ? "1" : "0");
			rows.add(row);
		}
		return Reply.lower(true, "", rows);
	}

	/** Tags the users of taggedId (ids joined by commas) in the poster's own post. */
	private Object tag(Request request) {
		Entry post = find(request.str("postId"));
		if (post == null || !post.userId.equals(request.str("userId"))) {
			return Reply.lower(false, "You can tag people only in your own posts.", null);
		}
		for (String id : request.str("taggedId").split(",")) {
			if (user(id.trim()) != null && !post.tagged.contains(id.trim())) {
				post.tagged.add(id.trim());
			}
		}
		if (post.description.isEmpty() && !post.tagged.isEmpty()) {
			post.description = " is with";
		}
		return Reply.lower(true, "Tagged.", null);
	}

	/**
	 * With no otherUserId, a page of the merchants, nearest first; with one, checks the user in
	 * there: a post of the user that tags the merchant.
	 */
	private Object checkIn(Request request) {
		String userId = request.str("userId"), place = request.str("otherUserId");
		if (place.isEmpty()) {
			final double lat = number(request.str("latitude")), lng = number(request.str("longitude"));
			List<JsonObject> places = new ArrayList<JsonObject>();
			for (JsonElement store : state.seedList("stores")) {
				places.add(user(text(store.getAsJsonObject(), "pkStoreId")));
			}
			places.sort(Comparator.comparingDouble(p -> Math.hypot(number(text(p, "latitude")) - lat,
					number(text(p, "longitude")) - lng)));
			JsonArray rows = new JsonArray();
			for (JsonObject p : page(places, request)) {
				JsonObject row = person(text(p, "userId"), request.baseUrl, "userImage");
				row.addProperty("address", text(p, "address"));
				rows.add(row);
			}
			return Reply.lower(true, "", rows);
		}
		if (user(userId) == null || !merchant(user(place))) {
			return Reply.lower(false, user(userId) == null ? "Please log in first." : "No such place.", null);
		}
		Entry post = entry(userId, "");
		post.description = " is at";
		post.tagged.add(place);
		posts.add(0, post);
		return Reply.lower(true, "Checked in.", new JsonArray());
	}

	private static double number(String text) {
		try {
			return Double.parseDouble(text);
		} catch (NumberFormatException e) {
			return 0;
		}
	}
}
