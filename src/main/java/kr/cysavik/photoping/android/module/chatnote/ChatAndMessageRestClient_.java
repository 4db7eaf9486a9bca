package kr.cysavik.photoping.android.module.chatnote;

import java.util.ArrayList;
import java.util.HashMap;

import kr.cysavik.photoping.android.interceptor.AuthenticateInterceptor;
import kr.cysavik.photoping.android.model.Response;

import org.androidannotations.api.rest.RestErrorHandler;
import org.springframework.http.HttpEntity;
import org.springframework.http.HttpMethod;
import org.springframework.http.client.ExtendedFormHttpMessageConverter;
import org.springframework.http.client.ExtendedGsonHttpMessageConverter;
import org.springframework.util.MultiValueMap;
import org.springframework.web.client.RestClientException;
import org.springframework.web.client.RestTemplate;

public final class ChatAndMessageRestClient_
        implements ChatAndMessageRestClient
{

    private RestErrorHandler restErrorHandler;
    private String rootUrl = "http://api.photoservice.example/kactress";
    private RestTemplate restTemplate = new RestTemplate();

    public ChatAndMessageRestClient_() {
        restTemplate.getMessageConverters().add(new ExtendedFormHttpMessageConverter());
        restTemplate.getMessageConverters().add(new ExtendedGsonHttpMessageConverter());
        restTemplate.setInterceptors(new ArrayList());
        restTemplate.getInterceptors().add(new AuthenticateInterceptor());
    }

    public void setRestErrorHandler(RestErrorHandler restErrorHandler) {
        this.restErrorHandler = restErrorHandler;
    }


    public Response getChats(long idolId) {
        HashMap urlVariables;
        urlVariables = new HashMap();
        urlVariables.put("idolId", idolId);
        Response _result;
        try {
            _result = ((Response) restTemplate.exchange(rootUrl.concat("/idols/{idolId}/chats/"), HttpMethod.GET, null, Response.class, urlVariables).getBody());
        } catch (RestClientException e) {
            if (restErrorHandler!= null) {
                restErrorHandler.onRestClientExceptionThrown(e);
                _result = null;
            } else {
                throw e;
            }
        }
        return _result;
    }

    public Response postChat(long idolId, MultiValueMap<String, Object> formData) {
        HashMap urlVariables;
        HttpEntity<MultiValueMap<String, Object>> body = new HttpEntity<MultiValueMap<String, Object>>(formData);
        urlVariables = new HashMap();
        urlVariables.put("idolId", idolId);
        Response _result;
        try {
            _result = ((Response) restTemplate.exchange(rootUrl.concat("/idols/{idolId}/chats/"), HttpMethod.POST, body, Response.class, urlVariables).getBody());
        } catch (RestClientException e) {
            if (restErrorHandler!= null) {
                restErrorHandler.onRestClientExceptionThrown(e);
                _result = null;
            } else {
                throw e;
            }
        }
        return _result;
    }

    public Response deleteChat(long chatId) {
        HashMap urlVariables;
        urlVariables = new HashMap();
        urlVariables.put("chatId", chatId);
        Response _result;
        try {
            _result = ((Response) restTemplate.exchange(rootUrl.concat("/chats/{chatId}/"), HttpMethod.DELETE, null, Response.class, urlVariables).getBody());
        } catch (RestClientException e) {
            if (restErrorHandler!= null) {
                restErrorHandler.onRestClientExceptionThrown(e);
                _result = null;
            } else {
                throw e;
            }
        }
        return _result;
    }

    public Response checkChatLikes(String chatIds) {
        HashMap urlVariables;
        urlVariables = new HashMap();
        urlVariables.put("chatIds", chatIds);
        Response _result;
        try {
            _result = ((Response) restTemplate.exchange(rootUrl.concat("/chats/likes/?chatids={chatIds}"), HttpMethod.GET, null, Response.class, urlVariables).getBody());
        } catch (RestClientException e) {
            if (restErrorHandler!= null) {
                restErrorHandler.onRestClientExceptionThrown(e);
                _result = null;
            } else {
                throw e;
            }
        }
        return _result;
    }

    public Response likeChat(long chatId) {
        HashMap urlVariables;
        urlVariables = new HashMap();
        urlVariables.put("chatId", chatId);
        Response _result;
        try {
            _result = ((Response) restTemplate.exchange(rootUrl.concat("/chats/{chatId}/like/"), HttpMethod.POST, null, Response.class, urlVariables).getBody());
        } catch (RestClientException e) {
            if (restErrorHandler!= null) {
                restErrorHandler.onRestClientExceptionThrown(e);
                _result = null;
            } else {
                throw e;
            }
        }
        return _result;
    }

    public Response unLikeChat(long chatId) {
        HashMap urlVariables;
        urlVariables = new HashMap();
        urlVariables.put("chatId", chatId);
        Response _result;
        try {
            _result = ((Response) restTemplate.exchange(rootUrl.concat("/chats/{chatId}/like/"), HttpMethod.DELETE, null, Response.class, urlVariables).getBody());
        } catch (RestClientException e) {
            if (restErrorHandler!= null) {
                restErrorHandler.onRestClientExceptionThrown(e);
                _result = null;
            } else {
                throw e;
            }
        }
        return _result;
    }

    public void postChatReport(long chatId) {
        HashMap urlVariables;
        urlVariables = new HashMap();
        urlVariables.put("chatId", chatId);
        try {
            restTemplate.exchange(rootUrl.concat("/chats/{chatId}/report/"), HttpMethod.POST, null, null, urlVariables);
        } catch (RestClientException e) {
            if (restErrorHandler!= null) {
                restErrorHandler.onRestClientExceptionThrown(e);
            } else {
                throw e;
            }
        }
    }

    public Response getMessageLists() {
        HashMap urlVariables;
        urlVariables = new HashMap();
        Response _result;
        try {
            _result = ((Response) restTemplate.exchange(rootUrl.concat("/messagelists/"), HttpMethod.GET, null, Response.class, urlVariables).getBody());
        } catch (RestClientException e) {
            if (restErrorHandler!= null) {
                restErrorHandler.onRestClientExceptionThrown(e);
                _result = null;
            } else {
                throw e;
            }
        }
        return _result;
    }

    public Response blockMessageList(long messageListId) {
        HashMap urlVariables;
        urlVariables = new HashMap();
        urlVariables.put("messageListId", messageListId);
        Response _result;
        try {
            _result = ((Response) restTemplate.exchange(rootUrl.concat("/messagelists/{messageListId}/block/"), HttpMethod.POST, null, Response.class, urlVariables).getBody());
        } catch (RestClientException e) {
            if (restErrorHandler!= null) {
                restErrorHandler.onRestClientExceptionThrown(e);
                _result = null;
            } else {
                throw e;
            }
        }
        return _result;
    }

    public Response deleteBlockMessageList(long messageListId) {
        HashMap urlVariables;
        urlVariables = new HashMap();
        urlVariables.put("messageListId", messageListId);
        Response _result;
        try {
            _result = ((Response) restTemplate.exchange(rootUrl.concat("/messagelists/{messageListId}/block/"), HttpMethod.DELETE, null, Response.class, urlVariables).getBody());
        } catch (RestClientException e) {
            if (restErrorHandler!= null) {
                restErrorHandler.onRestClientExceptionThrown(e);
                _result = null;
            } else {
                throw e;
            }
        }
        return _result;
    }

    public Response deleteMessageList(long messageListId) {
        HashMap urlVariables;
        urlVariables = new HashMap();
        urlVariables.put("messageListId", messageListId);
        Response _result;
        try {
            _result = ((Response) restTemplate.exchange(rootUrl.concat("/messagelists/{messageListId}/"), HttpMethod.DELETE, null, Response.class, urlVariables).getBody());
        } catch (RestClientException e) {
            if (restErrorHandler!= null) {
                restErrorHandler.onRestClientExceptionThrown(e);
                _result = null;
            } else {
                throw e;
            }
        }
        return _result;
    }

    public void postUserReport(long userId) {
        HashMap urlVariables;
        urlVariables = new HashMap();
        urlVariables.put("userId", userId);
        try {
            restTemplate.exchange(rootUrl.concat("/users/{userId}/report/"), HttpMethod.POST, null, null, urlVariables);
        } catch (RestClientException e) {
            if (restErrorHandler!= null) {
                restErrorHandler.onRestClientExceptionThrown(e);
            } else {
                throw e;
            }
        }
    }

    public Response getMessages(long userId) {
        HashMap urlVariables;
        urlVariables = new HashMap();
        urlVariables.put("userId", userId);
        Response _result;
        try {
            _result = ((Response) restTemplate.exchange(rootUrl.concat("/messages/{userId}/"), HttpMethod.GET, null, Response.class, urlVariables).getBody());
        } catch (RestClientException e) {
            if (restErrorHandler!= null) {
                restErrorHandler.onRestClientExceptionThrown(e);
                _result = null;
            } else {
                throw e;
            }
        }
        return _result;
    }

    public Response postMessage(long userId, MultiValueMap<String, Object> formData) {
        HashMap urlVariables;
        HttpEntity<MultiValueMap<String, Object>> body = new HttpEntity<MultiValueMap<String, Object>>(formData);
        urlVariables = new HashMap();
        urlVariables.put("userId", userId);
        Response _result;
        try {
            _result = ((Response) restTemplate.exchange(rootUrl.concat("/messages/{userId}/"), HttpMethod.POST, body, Response.class, urlVariables).getBody());
        } catch (RestClientException e) {
            if (restErrorHandler!= null) {
                restErrorHandler.onRestClientExceptionThrown(e);
                _result = null;
            } else {
                throw e;
            }
        }
        return _result;
    }

    public Response readMessages(long userId) {
        HashMap urlVariables;
        urlVariables = new HashMap();
        urlVariables.put("userId", userId);
        Response _result;
        try {
            _result = ((Response) restTemplate.exchange(rootUrl.concat("/messages/{userId}/read/"), HttpMethod.POST, null, Response.class, urlVariables).getBody());
        } catch (RestClientException e) {
            if (restErrorHandler!= null) {
                restErrorHandler.onRestClientExceptionThrown(e);
                _result = null;
            } else {
                throw e;
            }
        }
        return _result;
    }

}
